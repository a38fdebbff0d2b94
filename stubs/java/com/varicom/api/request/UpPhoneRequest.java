/*
 * Stand-in for the maker's API SDK (not served by any registry): the phone's contacts (names and
 * numbers joined with commas, in the same order) and the device id.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;

public class UpPhoneRequest extends ClientParams {

    public UpPhoneRequest(ApiClient client) {
        super(client);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setNames(String names) {
        put("names", names);
    }

    public void setPhones(String phones) {
        put("phones", phones);
    }
}
