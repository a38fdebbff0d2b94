/*
 * Makes an emoji panel visible when run; the panel view is fixed at construction, taken from
 * either circle activity's emojiconsView or handed in directly.
 */
package im.varicom.colorful.activity;

import android.view.View;

/**
 * Opens the emoji panel once the keyboard has gone.
 */
class ShowEmojiconsRunnable implements Runnable {

    private final View panel;

    ShowEmojiconsRunnable(CirclePublishActivity activity) {
        panel = activity.emojiconsView;
    }

    ShowEmojiconsRunnable(CircleDetailActivity activity) {
        panel = activity.emojiconsView;
    }

    ShowEmojiconsRunnable(View panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.setVisibility(View.VISIBLE);
    }
}
