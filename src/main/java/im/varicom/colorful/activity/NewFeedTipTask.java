package im.varicom.colorful.activity;

import android.view.View;

/**
 * Shows that new feeds are waiting in the circle tab.
 */
final class NewFeedTipTask implements Runnable {

    private final MainActivity activity;

    NewFeedTipTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newFeedTip.setVisibility(View.VISIBLE);
    }
}
