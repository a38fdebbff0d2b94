/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes a shared card.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishCardRequest extends PublishRequest {

    public PublishCardRequest(PublishCardParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/publish/card", params, listener, errorListener);
    }
}
