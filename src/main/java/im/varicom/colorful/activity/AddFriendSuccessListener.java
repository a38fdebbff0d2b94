/*
 * Logs that the add-friend request for the given role went through, tagged with the main screen's
 * name; of the constructor arguments only the screen and the role are kept.
 */
package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.UserRole;

import im.varicom.colorful.util.LogUtils;

/**
 * The add-friend request sent at start for the role was taken.
 */
final class AddFriendSuccessListener implements ResponseListener<Object> {

    private final MainActivity activity;
    private final UserRole role;

    AddFriendSuccessListener(MainActivity activity, MainActivity context, boolean tellUser, UserRole role) {
        this.activity = activity;
        this.role = role;
    }

    @Override
    public void onResponse(Object response) {
        // The response body is ignored; only the stored role's id goes into the debug line.
        LogUtils.debug("MainActivity", "add friend " + role.getId() + " sent");
    }
}
