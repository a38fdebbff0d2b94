/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a request made from a
 * client, starting with the client's session token.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;
import com.varicom.api.ApiParams;

public class ClientParams extends ApiParams {

    public ClientParams(ApiClient client) {
        super(client.getToken());
    }

    public void setToken(String token) {
        put("token", token);
    }
}
