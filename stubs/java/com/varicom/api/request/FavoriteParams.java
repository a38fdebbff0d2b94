/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a favourite (type 8: an
 * article, its card fields as JSON in the content).
 */
package com.varicom.api.request;

public class FavoriteParams extends CollectAddRequest {

    public FavoriteParams(String token) {
        super(token);
    }

    public void setArticleId(String articleId) {
        put("articleId", articleId);
    }
}
