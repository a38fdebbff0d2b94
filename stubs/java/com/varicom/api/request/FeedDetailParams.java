/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * one feed by its id.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class FeedDetailParams extends FeedParams {

    public FeedDetailParams(ApiContext context) {
        super(context);
    }
}
