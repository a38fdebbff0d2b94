/*
 * Stand-in for the maker's API SDK (not served by any registry): the interest world to fetch.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;

public class InterestRequest extends ClientParams {

    public InterestRequest(ApiClient client) {
        super(client);
    }

    public void setInterestId(Long interestId) {
        put("interestId", interestId);
    }
}
