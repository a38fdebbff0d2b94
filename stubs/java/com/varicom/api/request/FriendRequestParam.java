/*
 * Stand-in for the maker's API SDK (not served by any registry): the role to send a friend request
 * to.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class FriendRequestParam extends ApiParams {

    public FriendRequestParam(String token) {
        super(token);
    }

    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setMessage(String message) {
        put("message", message);
    }
}
