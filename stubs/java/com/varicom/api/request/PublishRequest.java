/*
 * Stand-in for the maker's API SDK (not served by any registry): a publish request; the server
 * answers with the feed it made.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishRequest extends PathRequest<Feed> {

    PublishRequest(String path, PublishParams params, ResponseListener<Feed> listener,
                   ResponseErrorListener errorListener) {
        super(path, params, Feed.class, listener, errorListener);
    }
}
