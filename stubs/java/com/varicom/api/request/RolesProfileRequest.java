/*
 * Stand-in for the maker's API SDK (not served by any registry): fetches a role's profile.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.response.RolesProfileResponse;

public class RolesProfileRequest extends PathRequest<RolesProfileResponse> {

    public RolesProfileRequest(RolesProfileParam param, ResponseListener<RolesProfileResponse> listener, ResponseErrorListener errorListener) {
        super("role/profile", param, RolesProfileResponse.class, listener, errorListener);
    }
}
