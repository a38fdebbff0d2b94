/*
 * Small working replacement for xUtils (not served by any registry): posts a multipart request off
 * the main thread and hands the answer text to the callback on the main thread.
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

public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpHandler<String> post(final String url, final RequestParams params, final RequestCallBack<String> callback) {
        final HttpHandler<String> handler = new HttpHandler<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable delivery;
                try {
                    final ResponseInfo<String> answer = MultipartPost.send(url, params);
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
