/*
 * Stand-in for the maker's API SDK (not served by any registry): the role whose profile to fetch, by id
 * or else by nickname, seen from an interest world.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class RolesProfileParam extends ApiParams {

    public RolesProfileParam(String token) {
        super(token);
    }

    public void setRoleId(long roleId) {
        put("roleId", roleId);
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public void setInterestId(Long interestId) {
        put("interestId", interestId);
    }
}
