package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * Following the role failed: the user is told why.
 */
final class FollowErrorListener extends ErrorListener {

    private final ProfileFragment fragment;

    FollowErrorListener(ProfileFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
