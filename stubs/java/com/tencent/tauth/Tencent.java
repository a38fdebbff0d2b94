/*
 * Plain stand-in for the QQ open SDK (shares go to QQ friends or QZone through the QQ app): keeps each
 * share it is handed, with its "target" ("qq" or "qzone"), and tells the listener it is done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    private static final List<Bundle> SHARES = new ArrayList<Bundle>();

    public static Tencent createInstance(Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep("qzone", params, listener);
    }

    private static void keep(String target, Bundle params, IUiListener listener) {
        params.putString("target", target);
        SHARES.add(params);
        if (listener != null) {
            listener.onComplete(params);
        }
    }

    /** The shares handed so far, oldest first. */
    public static List<Bundle> getShares() {
        return SHARES;
    }
}
