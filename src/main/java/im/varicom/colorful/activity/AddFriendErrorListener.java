package im.varicom.colorful.activity;

import com.varicom.api.domain.UserRole;

/**
 * The add-friend request sent at start failed.
 */
final class AddFriendErrorListener extends SyncErrorListener {

    AddFriendErrorListener(MainActivity activity, MainActivity context, boolean tellUser, UserRole role) {
        super(activity);
    }
}
