package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * The comment was not sent: the user is told why, and it stays in the box.
 */
class CommentErrorListener extends ErrorListener {

    final ArticeInfoFragment fragment;

    CommentErrorListener(ArticeInfoFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
