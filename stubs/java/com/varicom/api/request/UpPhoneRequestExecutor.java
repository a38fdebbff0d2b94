/*
 * Stand-in for the maker's API SDK (not served by any registry): uploads the phone's contacts.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class UpPhoneRequestExecutor extends PathRequest<Object> {

    public UpPhoneRequestExecutor(UpPhoneRequest request, ResponseListener<Object> listener,
            ResponseErrorListener errorListener) {
        super("phone/upload", request, Object.class, listener, errorListener);
    }
}
