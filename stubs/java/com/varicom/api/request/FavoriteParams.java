/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a favourite (type 8: an
 * article, its card fields as JSON in the content).
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;

public class FavoriteParams extends ApiParams {

    public FavoriteParams(String token) {
        super(token);
    }

    public void setType(int type) {
        put("type", type);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setRoleId(Long roleId) {
        put("roleId", roleId);
    }

    public void setArticleId(String articleId) {
        put("articleId", articleId);
    }
}
