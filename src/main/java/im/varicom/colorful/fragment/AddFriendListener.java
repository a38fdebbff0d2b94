/*
 * Confirms to the user that a friend request went out: on a successful answer a toast with the
 * sent message shows on the given activity, whatever the response holds.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * The friend request is sent: the user is told.
 */
class AddFriendListener implements ResponseListener<Object> {

    private final ProfileFragment fragment;
    private final Activity activity;

    AddFriendListener(ProfileFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        ActivityUtil.showToast(activity, activity.getString(R.string.add_friend_sent));
    }
}
