/*
 * Plain stand-in for the Sina Weibo SDK (shares a post through the Weibo app): keeps each message it
 * is handed.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WbShareHandler {

    private static final List<Bundle> MESSAGES = new ArrayList<Bundle>();

    public WbShareHandler(Activity activity) {
    }

    public void shareMessage(Bundle message) {
        MESSAGES.add(message);
    }

    /** The messages handed so far, oldest first. */
    public static List<Bundle> getMessages() {
        return MESSAGES;
    }
}
