/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a request about one
 * article or note ("article_<id>", "note_<id>") in an interest world.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class ObjectParams extends ApiParams {

    public ObjectParams(String token) {
        super(token);
    }

    public void setObjectId(String objectId) {
        put("objectId", objectId);
    }

    public void setInterestId(Long interestId) {
        put("interestId", interestId);
    }
}
