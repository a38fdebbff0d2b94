/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a shared article in a role's world.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class PublishRoleNewsParams extends PublishParams {

    public PublishRoleNewsParams(ApiContext context) {
        super(context);
    }

    public void setThumbnail(String thumbnail) {
        put("thumbnail", thumbnail);
    }

    public void setInterestId(Long interestId) {
        put("interestId", interestId);
    }

    public void setRoleId(long roleId) {
        put("roleId", roleId);
    }
}
