/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * deletes one of the current role's comments.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class DeleteCommentParams extends FeedParams {

    public DeleteCommentParams(ApiContext context) {
        super(context);
    }

    public void setCommentId(Long commentId) {
        put("commentId", commentId);
    }
}
