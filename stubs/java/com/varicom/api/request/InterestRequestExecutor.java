/*
 * Stand-in for the maker's API SDK (not served by any registry): fetches an interest world with its menu
 * and modules.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Interest;

public class InterestRequestExecutor extends PathRequest<Interest> {

    public InterestRequestExecutor(InterestRequest request, ResponseListener<Interest> listener,
            ResponseErrorListener errorListener) {
        super("interest/detail", request, Interest.class, listener, errorListener);
    }
}
