/*
 * Reacts to a successful favourite request from the chat screen: the user sees a confirmation
 * toast, and a local broadcast asks the profile tab to update.
 */
package im.varicom.colorful.activity;

import android.content.Context;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * The message is among the role's favourites now.
 */
class CollectResponseListener implements ResponseListener<Object> {

    private final ChatActivity activity;

    CollectResponseListener(ChatActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        ActivityUtil.showToast(activity, activity.getString(R.string.collect_done));
        // Only receivers registered for exactly this action string are notified, so a rename on
        // either side silently stops the update.
        ActivityUtil.sendLocalBroadcast("im.varicom.colorful.MeFragment2nd.UPDATE");
    }
}
