/*
 * Stand-in for the maker's API SDK (not served by any registry): one feed by its id.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class FeedDetailRequest extends PathRequest<Feed> {

    public FeedDetailRequest(FeedDetailParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/detail", params, Feed.class, listener, errorListener);
    }
}
