package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.widget.KeyboardLayout;

/**
 * When the keyboard closes while no emoji panel is wanted, the comment box folds back into the action bar.
 */
class KeyboardStateListener implements KeyboardLayout.OnKybdsChangeListener {

    private final CircleDetailActivity activity;

    KeyboardStateListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        if (state == KeyboardLayout.KEYBOARD_HIDDEN && !activity.emotionOpen) {
            activity.inputLayout.setVisibility(View.GONE);
            activity.actionBottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
