/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes an image post.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishImageRequest extends PublishRequest {

    public PublishImageRequest(PublishImageParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/publish/image", params, listener, errorListener);
    }
}
