package im.varicom.colorful.activity;

import android.view.View;

/**
 * Shows the bottom bar again once the layout has settled.
 */
class DelayedShowRunnable implements Runnable {

    private final CirclePublishActivity activity;

    DelayedShowRunnable(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomView.setVisibility(View.VISIBLE);
    }
}
