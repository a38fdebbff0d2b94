/*
 * Stand-in for the maker's API SDK (not served by any registry): uploads the current role's position.
 */
package com.varicom.api.request;

import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

public class HLSGpsUploadRequestExecutor extends PathRequest<Object> {

    public HLSGpsUploadRequestExecutor(HLSGpsUploadRequest request, ResponseListener<Object> listener,
            ResponseErrorListener errorListener) {
        super("gps/upload", request, Object.class, listener, errorListener);
    }
}
