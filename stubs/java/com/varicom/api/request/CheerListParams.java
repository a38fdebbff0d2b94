/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * one page of a feed's cheers, newest first.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class CheerListParams extends FeedParams {

    public CheerListParams(ApiContext context) {
        super(context);
    }
}
