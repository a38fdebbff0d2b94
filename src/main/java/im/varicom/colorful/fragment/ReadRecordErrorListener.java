package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * The read record was not kept: the user is told why.
 */
class ReadRecordErrorListener extends ErrorListener {

    final ArticeInfoFragment fragment;

    ReadRecordErrorListener(ArticeInfoFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
