/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * one page of a feed's reposts, newest first.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class ForwardListParams extends FeedParams {

    public ForwardListParams(ApiContext context) {
        super(context);
    }
}
