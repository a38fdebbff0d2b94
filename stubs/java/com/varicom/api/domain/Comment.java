/*
 * Stand-in for the maker's API SDK (not served by any registry): a comment on a live room or an
 * article, with the id and nickname of the role that wrote it and, for a reply, the role replied to.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class Comment implements Serializable {

    private Long id;
    private Long rid;
    private String nickname;
    private String content;
    private Long replyRoleId;
    private String replyNickName;

    public Comment(Long id, Long rid, String nickname, String content, Long replyRoleId, String replyNickName) {
        this.id = id;
        this.rid = rid;
        this.nickname = nickname;
        this.content = content;
        this.replyRoleId = replyRoleId;
        this.replyNickName = replyNickName;
    }

    public Long getId() {
        return id;
    }

    public Long getRoleId() {
        return rid;
    }

    /** The same as getNickname, under the name the article page uses. */
    public String getNickName() {
        return nickname;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
