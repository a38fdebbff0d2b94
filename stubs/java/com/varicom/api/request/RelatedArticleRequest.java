/*
 * Stand-in for the maker's API SDK (not served by any registry): the other articles of the interest
 * world.
 */
package com.varicom.api.request;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Article;

import java.util.List;

public class RelatedArticleRequest extends PathRequest<List<Article>> {

    public RelatedArticleRequest(ObjectParams params, ResponseListener<List<Article>> listener,
                                 ResponseErrorListener errorListener) {
        super("article/related", params, new TypeToken<List<Article>>() { }.getType(), listener, errorListener);
    }
}
