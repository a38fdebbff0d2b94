/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes a text post.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishTextRequest extends PublishRequest {

    public PublishTextRequest(PublishTextParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/publish/text", params, listener, errorListener);
    }
}
