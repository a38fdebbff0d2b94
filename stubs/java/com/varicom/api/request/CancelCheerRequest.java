/*
 * Stand-in for the maker's API SDK (not served by any registry): takes back the current role's cheer of a feed.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class CancelCheerRequest extends PathRequest<Feed> {

    public CancelCheerRequest(CancelCheerParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/cheer/cancel", params, Feed.class, listener, errorListener);
    }
}
