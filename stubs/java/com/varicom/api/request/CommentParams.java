/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a comment on an article
 * or note, as a reply when the replied comment is given.
 */
package com.varicom.api.request;

public class CommentParams extends ObjectParams {

    public CommentParams(String token) {
        super(token);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setRoleId(Long roleId) {
        put("roleId", roleId);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setReplyNickName(String replyNickName) {
        put("replyNickName", replyNickName);
    }

    public void setReplyRoleId(Long replyRoleId) {
        put("replyRoleId", replyRoleId);
    }

    public void setReplyCommentId(Long replyCommentId) {
        put("replyCommentId", replyCommentId);
    }
}
