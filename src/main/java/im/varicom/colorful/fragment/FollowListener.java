/*
 * Turns the profile's follow button into its unfollow state after a follow succeeds; the response
 * body is not read.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;

import com.varicom.api.ResponseListener;

import im.varicom.company.pcom320.R;

/**
 * The role is followed: the button offers to unfollow.
 */
final class FollowListener implements ResponseListener<Object> {

    private final ProfileFragment fragment;

    FollowListener(ProfileFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        fragment.followButton.setText("\u53d6\u6d88\u5173\u6ce8");
        // Only the left drawable is set; the zeros leave the other three sides empty.
        fragment.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_cancel, 0, 0, 0);
    }
}
