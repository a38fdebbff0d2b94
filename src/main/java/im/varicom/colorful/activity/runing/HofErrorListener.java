package im.varicom.colorful.activity.runing;

import android.content.Context;

import im.varicom.colorful.net.ErrorListener;

/**
 * Tells the user that the hall of fame could not be loaded.
 */
class HofErrorListener extends ErrorListener {

    HofErrorListener(HOFActivity activity, Context context) {
        super(context);
    }
}
