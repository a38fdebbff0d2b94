/*
 * Stand-in for the maker's API SDK (not served by any registry): comments an article or note; the
 * answer is the new comment's id.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class CommentRequest extends PathRequest<Long> {

    public CommentRequest(CommentParams params, ResponseListener<Long> listener, ResponseErrorListener errorListener) {
        super("article/comment/add", params, Long.class, listener, errorListener);
    }
}
