/*
 * Stand-in for the maker's API SDK (not served by any registry): the signed-in context that request
 * params are made with.
 */
package com.varicom.api;

public class ApiContext {

    private final String token;

    public ApiContext(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
