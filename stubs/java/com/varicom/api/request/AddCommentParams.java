/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * comments a feed, as a reply when a reply id is given, and reposts it too with forward 1.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class AddCommentParams extends FeedParams {

    public AddCommentParams(ApiContext context) {
        super(context);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setForward(Integer forward) {
        put("forward", forward);
    }

    public void setReplyId(Long replyId) {
        put("replyId", replyId);
    }
}
