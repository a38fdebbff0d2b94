/*
 * Stand-in for the maker's API SDK (not served by any registry): uploads the account's own data; the
 * answer is the account's role there.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.UserRole;

public class HLSSelfDataRequestExecutor extends PathRequest<UserRole> {

    public HLSSelfDataRequestExecutor(HLSSelfDataRequest request, ResponseListener<UserRole> listener,
            ResponseErrorListener errorListener) {
        super("hls/self/data", request, UserRole.class, listener, errorListener);
    }
}
