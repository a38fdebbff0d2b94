/*
 * Stand-in for the maker's API SDK (not served by any registry): adds a chat message to a role's
 * favourites.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class CollectAddCall extends PathRequest<Object> {

    public CollectAddCall(CollectAddRequest request, ResponseListener<Object> listener,
                          ResponseErrorListener errorListener) {
        super("collect/add", request, Object.class, listener, errorListener);
    }
}
