/*
 * Plain stand-in for the WeChat open SDK (shares go to a WeChat chat, "session", or to Moments,
 * "timeline", through the WeChat app): keeps each share request it is handed.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WXAPI {

    private static final List<Bundle> REQUESTS = new ArrayList<Bundle>();

    public static WXAPI createWXAPI(Context context) {
        return new WXAPI();
    }

    public boolean sendReq(Bundle request) {
        return REQUESTS.add(request);
    }

    /** The share requests handed so far, oldest first. */
    public static List<Bundle> getRequests() {
        return REQUESTS;
    }
}
