/*
 * Stand-in for the maker's API SDK (not served by any registry): one cheer or repost of a feed.
 */
package com.varicom.api.domain;

public class FeedAction extends SenderInfo {

    private Long actionId;
    private String content;
    private Long actionTime;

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
