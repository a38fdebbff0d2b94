/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a shared card.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class PublishCardParams extends PublishParams {

    public PublishCardParams(ApiContext context) {
        super(context);
    }

    public void setCardType(Integer cardType) {
        put("cardType", cardType);
    }

    public void setImage(String image) {
        put("image", image);
    }

    public void setClick(String click) {
        put("click", click);
    }
}
