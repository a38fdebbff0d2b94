/*
 * Stand-in for the maker's API SDK (not served by any registry): one of the account's roles, each in
 * one interest world.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class UserRole implements Serializable {

    private Long id;
    private Long interestId;
    private Interest interest;
    private String nickname;

    public Long getId() {
        return id;
    }

    public Long getInterestId() {
        return interestId;
    }

    public Interest getInterest() {
        return interest;
    }

    public String getInterestName() {
        return interest == null ? null : interest.getInterestName();
    }

    public String getNickname() {
        return nickname;
    }
}
