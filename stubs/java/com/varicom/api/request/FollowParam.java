/*
 * Stand-in for the maker's API SDK (not served by any registry): the role to follow.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class FollowParam extends ApiParams {

    public FollowParam(String token) {
        super(token);
    }

    public void setRoleId(long roleId) {
        put("roleId", roleId);
    }
}
