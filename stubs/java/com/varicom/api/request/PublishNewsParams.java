/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a shared article.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class PublishNewsParams extends PublishParams {

    public PublishNewsParams(ApiContext context) {
        super(context);
    }

    public void setThumbnail(String thumbnail) {
        put("thumbnail", thumbnail);
    }
}
