/*
 * Stand-in for the maker's API SDK (not served by any registry): receives a request's parsed answer.
 */
package com.varicom.api;

public interface ResponseListener<T> {
    void onResponse(T response);
}
