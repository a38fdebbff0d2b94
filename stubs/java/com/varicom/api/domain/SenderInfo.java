/*
 * Stand-in for the maker's API SDK (not served by any registry): who sent a feed, cheer or repost.
 */
package com.varicom.api.domain;

public abstract class SenderInfo {

    private Long senderId;
    private String senderName;
    private String senderImg;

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
}
