/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a friend request to a
 * role, with its message.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class AddFriendParam extends ApiParams {

    public AddFriendParam(String token) {
        super(token);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setRoleId(long roleId) {
        put("roleId", roleId);
    }

    public void setMessage(String message) {
        put("message", message);
    }
}
