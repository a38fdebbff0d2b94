/*
 * Small working replacement for xUtils (not served by any registry): a failed request.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
