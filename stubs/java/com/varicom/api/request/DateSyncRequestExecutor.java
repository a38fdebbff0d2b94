/*
 * Stand-in for the maker's API SDK (not served by any registry): sends the daily date sync.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class DateSyncRequestExecutor extends PathRequest<Object> {

    public DateSyncRequestExecutor(DateSyncRequest request, ResponseListener<Object> listener,
            ResponseErrorListener errorListener) {
        super("date/sync", request, Object.class, listener, errorListener);
    }
}
