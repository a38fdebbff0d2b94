/*
 * Stand-in for the maker's API SDK (not served by any registry): a comment on a live room, with the
 * nickname of the role that wrote it.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class Comment implements Serializable {

    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
