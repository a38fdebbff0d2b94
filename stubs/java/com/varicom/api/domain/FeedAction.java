/*
 * Stand-in for the maker's API SDK (not served by any registry): one cheer or repost of a feed.
 */
package com.varicom.api.domain;

public class FeedAction {

    private Long actionId;
    private Long senderId;
    private String senderName;
    private String senderImg;
    private String content;
    private Long actionTime;

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderImg() {
        return senderImg;
    }

    public void setSenderImg(String senderImg) {
        this.senderImg = senderImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }
}
