/*
 * Stand-in for the maker's API SDK (not served by any registry): asks a role to be friends. It is made
 * either from its param and listeners, or from a client and its setters and then run through
 * AddFriendRequestExecutor.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class AddFriendRequest extends PathRequest<Object> {

    static final String PATH = "friend/add";

    final AddFriendParam param;

    public AddFriendRequest(ApiClient client) {
        this(new AddFriendParam(client.getToken()), null, null);
    }

    public AddFriendRequest(AddFriendParam param, ResponseListener<Object> listener,
            ResponseErrorListener errorListener) {
        super(PATH, param, Object.class, listener, errorListener);
        this.param = param;
    }

    public void setToken(String token) {
        param.setToken(token);
    }

    public void setRoleId(Long roleId) {
        param.setRoleId(roleId);
    }
}
