/*
 * Stand-in for the maker's API SDK (not served by any registry): the roles chosen in the welcome
 * dialog, as ids joined with commas.
 */
package com.varicom.api.request;

import com.varicom.api.ApiClient;

public class HLSAutoSelectRoleRequest extends ClientParams {

    public HLSAutoSelectRoleRequest(ApiClient client) {
        super(client);
    }

    public void setRoleIds(String roleIds) {
        put("roleIds", roleIds);
    }
}
