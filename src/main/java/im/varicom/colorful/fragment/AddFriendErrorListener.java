package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * The friend request failed: the user is told why.
 */
final class AddFriendErrorListener extends ErrorListener {

    private final ProfileFragment fragment;

    AddFriendErrorListener(ProfileFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
