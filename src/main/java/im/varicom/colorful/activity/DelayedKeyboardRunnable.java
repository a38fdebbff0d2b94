package im.varicom.colorful.activity;

import im.varicom.colorful.util.ActivityUtil;

/**
 * Opens the keyboard for the comment box once the screen is up, and wires the screen's controls.
 */
class DelayedKeyboardRunnable implements Runnable {

    private final CircleDetailActivity activity;

    DelayedKeyboardRunnable(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.showKeyboard(activity);
        activity.setListeners();
    }
}
