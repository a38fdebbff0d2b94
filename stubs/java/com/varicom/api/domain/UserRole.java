/*
 * Stand-in for the maker's API SDK (not served by any registry): one of the account's roles, each in
 * one interest world.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class UserRole implements Serializable {

    private Long id;
    private Long interestId;
    private String nickname;
    private String imgPath;
    private Integer sex;
    private Integer level;
    private Interest interest;

    public Long getId() {
        return id;
    }

    public Long getInterestId() {
        return interestId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgPath() {
        return imgPath;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getLevel() {
        return level;
    }

    public Interest getInterest() {
        return interest;
    }

    public String getInterestName() {
        return interest == null ? null : interest.getInterestName();
    }
}
