/*
 * Stand-in for the maker's API SDK (not served by any registry): follows a role.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class FollowRequest extends PathRequest<Object> {

    public FollowRequest(FollowParam param, ResponseListener<Object> listener, ResponseErrorListener errorListener) {
        super("role/follow", param, Object.class, listener, errorListener);
    }
}
