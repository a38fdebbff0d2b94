/*
 * Stand-in for the maker's API SDK (not served by any registry): records that the account read an
 * article; the answer is the record's id.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class ReadRecordRequest extends PathRequest<Long> {

    public ReadRecordRequest(ReadRecordParams params, ResponseListener<Long> listener, ResponseErrorListener errorListener) {
        super("article/read", params, Long.class, listener, errorListener);
    }
}
