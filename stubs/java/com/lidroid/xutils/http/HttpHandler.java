/*
 * Small working replacement for xUtils (not served by any registry): a running request; once
 * cancelled, its callback is not called.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
