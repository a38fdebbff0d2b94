/*
 * Stand-in for the maker's API SDK (not served by any registry): comments a feed, as a reply when a reply id is given, and reposts it too with forward 1.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedComment;

public class AddCommentRequest extends PathRequest<FeedComment> {

    public AddCommentRequest(AddCommentParams params, ResponseListener<FeedComment> listener, ResponseErrorListener errorListener) {
        super("feed/comment/add", params, FeedComment.class, listener, errorListener);
    }
}
