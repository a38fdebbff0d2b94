/*
 * Stand-in for the maker's API SDK (not served by any registry): one page of a feed's comments, newest first.
 */
package com.varicom.api.request;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedComment;

import java.util.List;

public class CommentListRequest extends PathRequest<List<FeedComment>> {

    public CommentListRequest(CommentListParams params, ResponseListener<List<FeedComment>> listener, ResponseErrorListener errorListener) {
        super("feed/comment/list", params, new TypeToken<List<FeedComment>>() { }.getType(), listener, errorListener);
    }
}
