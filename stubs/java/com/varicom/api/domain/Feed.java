/*
 * Stand-in for the maker's API SDK (not served by any registry): a post in the feeds. Its content is
 * a JSON text whose shape depends on the feed type (1 text, 2 images, 3 video, 5 repost, 6 news,
 * 7 role news, 8 card).
 */
package com.varicom.api.domain;

public class Feed extends SenderInfo {

    private Long feedId;
    private Integer feedType;
    private String feedContent;
    private Long feedTime;
    private Integer senderLevel;
    private Integer senderSex;
    private Integer forwardNum;
    private Integer relpyNum;
    private Integer praiseNum;
    private Boolean isPraiseByMe;
    private String location;

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public Integer getFeedType() {
        return feedType;
    }

    public void setFeedType(Integer feedType) {
        this.feedType = feedType;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public Long getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(Long feedTime) {
        this.feedTime = feedTime;
    }

    public Integer getSenderLevel() {
        return senderLevel;
    }

    public void setSenderLevel(Integer senderLevel) {
        this.senderLevel = senderLevel;
    }

    public Integer getSenderSex() {
        return senderSex;
    }

    public void setSenderSex(Integer senderSex) {
        this.senderSex = senderSex;
    }

    public Integer getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(Integer forwardNum) {
        this.forwardNum = forwardNum;
    }

    public Integer getRelpyNum() {
        return relpyNum;
    }

    public void setRelpyNum(Integer relpyNum) {
        this.relpyNum = relpyNum;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    public Boolean getIsPraiseByMe() {
        return isPraiseByMe;
    }

    public void setIsPraiseByMe(Boolean isPraiseByMe) {
        this.isPraiseByMe = isPraiseByMe;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
