/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that adds a
 * chat message to a role's favourites: its type, its content as JSON, the role and the message id.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class CollectAddRequest extends ApiParams {

    public CollectAddRequest(String token) {
        super(token);
    }

    public void setType(int type) {
        put("type", type);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setRoleId(Long roleId) {
        put("roleId", roleId);
    }

    public void setMsgId(String msgId) {
        put("msgId", msgId);
    }
}
