/*
 * Stand-in for the maker's API SDK (not served by any registry): receives the error a request ended with.
 */
package com.varicom.api;

public interface ResponseErrorListener {
    void onErrorResponse(ApiException error);
}
