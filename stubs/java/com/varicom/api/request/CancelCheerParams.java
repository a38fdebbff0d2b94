/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the request that
 * takes back the current role's cheer of a feed.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class CancelCheerParams extends FeedParams {

    public CancelCheerParams(ApiContext context) {
        super(context);
    }
}
