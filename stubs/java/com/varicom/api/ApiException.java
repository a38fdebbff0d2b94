/*
 * Stand-in for the maker's API SDK (not served by any registry): the error that a request ends with,
 * either the server's answer code and message or a network failure (code -1).
 */
package com.varicom.api;

public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
