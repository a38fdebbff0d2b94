/*
 * Stand-in for the maker's API SDK (not served by any registry): publishes a shared article in a role's world.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class PublishRoleNewsRequest extends PublishRequest {

    public PublishRoleNewsRequest(PublishRoleNewsParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/publish/rolenews", params, listener, errorListener);
    }
}
