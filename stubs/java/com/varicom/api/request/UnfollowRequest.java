/*
 * Stand-in for the maker's API SDK (not served by any registry): stops following a role.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class UnfollowRequest extends PathRequest<Object> {

    public UnfollowRequest(UnfollowParam param, ResponseListener<Object> listener, ResponseErrorListener errorListener) {
        super("role/unfollow", param, Object.class, listener, errorListener);
    }
}
