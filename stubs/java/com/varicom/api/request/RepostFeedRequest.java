/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes a repost of a feed.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class RepostFeedRequest extends PublishRequest {

    public RepostFeedRequest(RepostFeedParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/repost", params, listener, errorListener);
    }
}
