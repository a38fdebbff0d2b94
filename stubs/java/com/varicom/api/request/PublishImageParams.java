/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of an image post.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class PublishImageParams extends PublishParams {

    public PublishImageParams(ApiContext context) {
        super(context);
    }

    /** The pictures' addresses, as a JSON array. */
    public void setImages(String images) {
        put("images", images);
    }
}
