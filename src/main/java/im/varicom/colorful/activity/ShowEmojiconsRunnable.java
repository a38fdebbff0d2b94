package im.varicom.colorful.activity;

import android.view.View;

/**
 * Opens the emoji panel once the keyboard has gone.
 */
class ShowEmojiconsRunnable implements Runnable {

    private final CirclePublishActivity activity;

    ShowEmojiconsRunnable(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emojiconsView.setVisibility(View.VISIBLE);
    }
}
