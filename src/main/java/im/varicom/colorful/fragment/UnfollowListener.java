/*
 * Answers a successful unfollow by putting the profile fragment's follow button back to its follow
 * state: its label and its left-hand icon.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;

import com.varicom.api.ResponseListener;

import im.varicom.company.pcom320.R;

/**
 * The role is no longer followed: the button offers to follow.
 */
final class UnfollowListener implements ResponseListener<Object> {

    private final ProfileFragment fragment;

    UnfollowListener(ProfileFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        fragment.followButton.setText("\u5173\u6ce8");
        // The three zeros leave the top, right and bottom drawables empty, and the icon keeps its
        // own size.
        fragment.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_attention, 0, 0, 0);
    }
}
