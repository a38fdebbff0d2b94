/*
 * Stand-in for the maker's API SDK (not served by any registry): deletes one of the current role's comments.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

public class DeleteCommentRequest extends PathRequest<Feed> {

    public DeleteCommentRequest(DeleteCommentParams params, ResponseListener<Feed> listener, ResponseErrorListener errorListener) {
        super("feed/comment/delete", params, Feed.class, listener, errorListener);
    }
}
