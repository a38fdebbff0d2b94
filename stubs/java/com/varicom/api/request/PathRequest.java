/*
 * Stand-in for the maker's API SDK (not served by any registry): a request to one path of the API,
 * answered with a T.
 */
package com.varicom.api.request;

import com.varicom.api.ApiParams;
import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

import java.lang.reflect.Type;

public class PathRequest<T> extends ApiRequest<T> {

    private final String path;

    PathRequest(String path, ApiParams params, Type responseType, ResponseListener<T> listener,
                ResponseErrorListener errorListener) {
        super(params, listener, errorListener, responseType);
        this.path = path;
    }

    @Override
    protected String getPath() {
        return path;
    }
}
