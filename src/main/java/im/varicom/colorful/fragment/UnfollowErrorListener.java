package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * Unfollowing the role failed: the user is told why.
 */
final class UnfollowErrorListener extends ErrorListener {

    private final ProfileFragment fragment;

    UnfollowErrorListener(ProfileFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
