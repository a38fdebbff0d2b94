/*
 * Stand-in for the maker's API SDK (not served by any registry): adds a favourite of the role; the
 * answer is the favourite's id.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class FavoriteRequest extends PathRequest<Long> {

    public FavoriteRequest(FavoriteParams params, ResponseListener<Long> listener, ResponseErrorListener errorListener) {
        super("favorite/add", params, Long.class, listener, errorListener);
    }
}
