/*
 * Stand-in for the maker's API SDK (not served by any registry): the position the current role is at.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;

public class HLSGpsUploadRequest extends ClientParams {

    public HLSGpsUploadRequest(ApiClient client) {
        super(client);
    }

    public void setLat(double lat) {
        put("lat", lat);
    }

    public void setLng(double lng) {
        put("lng", lng);
    }
}
