/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes a video post.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishVideoRequest extends PublishRequest {

    public PublishVideoRequest(PublishVideoParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/publish/video", params, listener, errorListener);
    }
}
