/*
 * Stand-in for the maker's API SDK (not served by any registry): one of the account's roles, each in
 * one interest world.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class UserRole implements Serializable {

    private Long id;
    private Long uid;
    private Long interestId;
    private String nickname;
    private String imgPath;
    private Integer sex;
    private Integer level;
    private Interest interest;
    private String signature;
    private String backgroundImgPath;
    private Boolean isFriend;
    private Boolean isFollower;
    private Boolean isFollow;

    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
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

    public void setInterest(Interest interest) {
        this.interest = interest;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBackgroundImgPath() {
        return backgroundImgPath;
    }

    public void setBackgroundImgPath(String backgroundImgPath) {
        this.backgroundImgPath = backgroundImgPath;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Boolean getIsFollower() {
        return isFollower;
    }

    public Boolean getIsFollow() {
        return isFollow;
    }
}
