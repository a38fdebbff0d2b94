/*
 * Stand-in for the maker's API SDK (not served by any registry): sends a friend request to a role.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class FriendRequestRequest extends PathRequest<Object> {

    public FriendRequestRequest(FriendRequestParam param, ResponseListener<Object> listener, ResponseErrorListener errorListener) {
        super("friend/request", param, Object.class, listener, errorListener);
    }
}
