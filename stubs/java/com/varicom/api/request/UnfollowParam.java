/*
 * Stand-in for the maker's API SDK (not served by any registry): the role to stop following.
 */
package com.varicom.api.request;

public class UnfollowParam extends FollowParam {

    public UnfollowParam(String token) {
        super(token);
    }
}
