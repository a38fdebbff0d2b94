/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * one page of a feed's comments, newest first.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class CommentListParams extends FeedParams {

    public CommentListParams(ApiContext context) {
        super(context);
    }
}
