/*
 * Stand-in for the maker's API SDK (not served by any registry): makes an uploaded picture the
 * current role's background.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class RoleBackgroundRequest extends PathRequest<Object> {

    public RoleBackgroundRequest(String token, final String url, ResponseListener<Object> listener,
                                 ResponseErrorListener errorListener) {
        super("role/background", new ApiParams(token) {
            {
                put("url", url);
            }
        }, Object.class, listener, errorListener);
    }
}
