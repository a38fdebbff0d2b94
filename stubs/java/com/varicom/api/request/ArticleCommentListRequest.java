/*
 * Stand-in for the maker's API SDK (not served by any registry): the comments of an article or note,
 * newest first.
 */
package com.varicom.api.request;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;

import java.util.List;

public class ArticleCommentListRequest extends PathRequest<List<Comment>> {

    public ArticleCommentListRequest(ObjectParams params, ResponseListener<List<Comment>> listener,
                                     ResponseErrorListener errorListener) {
        super("article/comment/list", params, new TypeToken<List<Comment>>() { }.getType(), listener, errorListener);
    }
}
