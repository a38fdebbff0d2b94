/*
 * Stand-in for the maker's API SDK (not served by any registry): sends an AddFriendRequest made from a
 * client.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class AddFriendRequestExecutor extends PathRequest<Object> {

    public AddFriendRequestExecutor(AddFriendRequest request, ResponseListener<Object> listener,
            ResponseErrorListener errorListener) {
        super(AddFriendRequest.PATH, request.param, Object.class, listener, errorListener);
    }
}
