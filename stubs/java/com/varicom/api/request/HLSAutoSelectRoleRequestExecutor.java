/*
 * Stand-in for the maker's API SDK (not served by any registry): sends the roles chosen in the welcome
 * dialog.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class HLSAutoSelectRoleRequestExecutor extends PathRequest<Object> {

    public HLSAutoSelectRoleRequestExecutor(HLSAutoSelectRoleRequest request, ResponseListener<Object> listener,
            ResponseErrorListener errorListener) {
        super("role/auto/select", request, Object.class, listener, errorListener);
    }
}
