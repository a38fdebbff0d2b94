/*
 * On each touch down over the message list, hides the keyboard and the more and emoji panels, and
 * resets the emoji button's icon.
 */
package im.varicom.colorful.activity;

import android.view.MotionEvent;
import android.view.View;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * Touching the messages closes the keyboard and the emoji and more panels.
 */
class ListTouchListener implements View.OnTouchListener {

    private final ChatActivity activity;

    ListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ActivityUtil.hideKeyboard(activity);
            activity.moreView.setVisibility(View.GONE);
            activity.emojiconsView.setVisibility(View.GONE);
            activity.expressButton.setImageResource(R.drawable.icon_emotion_selector);
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still get taps.
        return false;
    }
}
