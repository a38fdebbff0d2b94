/*
 * Small working replacement for xUtils (not served by any registry): posts a multipart request, on
 * the calling thread or off the main thread with the answer text handed to the callback on the main
 * thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.MultipartPost;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Each post runs on a new thread of its own, and cancel only stops the answer reaching the
 * callback, so the request is still sent in full; xUtils' own HttpUtils runs requests on a shared
 * thread pool.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Posts on the calling thread. */
    public ResponseInfo<String> postSync(String url, RequestParams params) throws HttpException {
        return MultipartPost.send(url, params);
    }

    public HttpHandler<String> post(final String url, final RequestParams params, final RequestCallBack<String> callback) {
        final HttpHandler<String> handler = new HttpHandler<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable delivery;
                try {
                    final ResponseInfo<String> answer = postSync(url, params);
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(answer);
                        }
                    };
                } catch (final HttpException e) {
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    };
                }
                final Runnable deliver = delivery;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.isCancelled()) {
                            deliver.run();
                        }
                    }
                });
            }
        }).start();
        return handler;
    }
}
