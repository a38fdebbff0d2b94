/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a read record (the time
 * in ms).
 */
package com.varicom.api.request;

public class ReadRecordParams extends ObjectParams {

    public ReadRecordParams(String token) {
        super(token);
    }

    public void setTime(long time) {
        put("time", time);
    }
}
