/*
 * Stand-in for the maker's API SDK (not served by any registry): one comment of a feed, perhaps a
 * reply to a role.
 */
package com.varicom.api.domain;

public class FeedComment {

    private Long commentId;
    private Long senderId;
    private String senderName;
    private String senderImg;
    private String content;
    private String replyName;
    private Long commentTime;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderImg() {
        return senderImg;
    }

    public String getContent() {
        return content;
    }

    public String getReplyName() {
        return replyName;
    }
}
