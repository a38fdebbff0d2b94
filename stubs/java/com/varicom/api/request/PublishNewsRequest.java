/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes a shared article.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishNewsRequest extends PublishRequest {

    public PublishNewsRequest(PublishNewsParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/publish/news", params, listener, errorListener);
    }
}
