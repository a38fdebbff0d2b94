/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a request about one
 * feed; list requests add the page (0 is the first).
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;
import com.varicom.api.ApiParams;

public class FeedParams extends ApiParams {

    public FeedParams(ApiContext context) {
        super(context);
    }

    public void setFeedId(Long feedId) {
        put("feedId", feedId);
    }

    public void setPage(int page) {
        put("page", page);
    }
}
