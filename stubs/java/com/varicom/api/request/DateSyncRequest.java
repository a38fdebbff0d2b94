/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of the daily sync of the client's
 * date record.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;

public class DateSyncRequest extends ClientParams {

    public DateSyncRequest(ApiClient client) {
        super(client);
    }

    public void setClientInfo(String clientInfo) {
        put("clientInfo", clientInfo);
    }
}
