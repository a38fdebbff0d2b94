/*
 * Stand-in for the maker's API SDK (not served by any registry): the base of every request. It posts
 * its parameters to its path through an ApiClient, parses the answer's data into T with Gson, and
 * hands back the delivery to the success or error listener for the caller to run on its own thread.
 */
package com.varicom.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class ApiRequest<T> {

    private static final Gson GSON = new Gson();

    private final ApiParams params;
    private final ResponseListener<T> listener;
    private final ResponseErrorListener errorListener;
    private final Type responseType;

    protected ApiRequest(ApiParams params, ResponseListener<T> listener, ResponseErrorListener errorListener,
                         Type responseType) {
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.responseType = responseType;
    }

    /** The path below the API base URL. */
    protected abstract String getPath();

    /** Runs the call on the current thread; the returned delivery calls the matching listener. */
    public Runnable perform(ApiClient client) {
        try {
            JsonElement data = client.post(getPath(), params.toMap());
            final T response;
            try {
                response = GSON.fromJson(data, responseType);
            } catch (JsonParseException e) {
                throw new ApiException(-2, "数据解析失败");
            }
            return new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(response);
                }
            };
        } catch (final ApiException error) {
            return new Runnable() {
                @Override
                public void run() {
                    errorListener.onErrorResponse(error);
                }
            };
        }
    }
}
