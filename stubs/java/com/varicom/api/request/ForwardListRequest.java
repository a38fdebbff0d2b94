/*
 * Stand-in for the maker's API SDK (not served by any registry): one page of a feed's reposts, newest first.
 */
package com.varicom.api.request;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedAction;

import java.util.List;

public class ForwardListRequest extends PathRequest<List<FeedAction>> {

    public ForwardListRequest(ForwardListParams params, ResponseListener<List<FeedAction>> listener, ResponseErrorListener errorListener) {
        super("feed/forward/list", params, new TypeToken<List<FeedAction>>() { }.getType(), listener, errorListener);
    }
}
