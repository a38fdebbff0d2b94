/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a repost.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class RepostFeedParams extends PublishParams {

    public RepostFeedParams(ApiContext context) {
        super(context);
    }

    public void setFeedId(Long feedId) {
        put("feedId", feedId);
    }
}
