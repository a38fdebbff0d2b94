/*
 * Stand-in for the maker's API SDK (not served by any registry): cheers a feed as the current role.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class CheerRequest extends PathRequest<Feed> {

    public CheerRequest(CheerParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/cheer", params, Feed.class, listener, errorListener);
    }
}
