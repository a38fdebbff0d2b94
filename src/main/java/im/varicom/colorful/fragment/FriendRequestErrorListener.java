package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * The friend request with its message failed: the user is told why.
 */
final class FriendRequestErrorListener extends ErrorListener {

    private final ProfileFragment fragment;

    FriendRequestErrorListener(ProfileFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
