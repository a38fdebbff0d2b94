package im.varicom.colorful.fragment;

import android.app.Activity;

/**
 * The friend request with its message is sent: the user is told.
 */
final class FriendRequestListener extends AddFriendListener {

    FriendRequestListener(ProfileFragment fragment, Activity activity, String roleId, String message) {
        super(fragment, activity);
    }
}
