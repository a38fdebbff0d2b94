/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * cheers a feed as the current role.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class CheerParams extends FeedParams {

    public CheerParams(ApiContext context) {
        super(context);
    }
}
