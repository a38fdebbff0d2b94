/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a text post.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class PublishTextParams extends PublishParams {

    public PublishTextParams(ApiContext context) {
        super(context);
    }
}
