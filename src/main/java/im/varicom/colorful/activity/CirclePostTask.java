package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.fragment.CircleFragment;

/**
 * Once the circle tab shows, new feeds (if the tip told of any) are loaded and the tip goes.
 */
final class CirclePostTask implements Runnable {

    private final MainActivity activity;
    private final CircleFragment circle;

    CirclePostTask(MainActivity activity, CircleFragment circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void run() {
        if (activity.newFeedTip.getVisibility() == View.VISIBLE && circle.isAdded()) {
            circle.refresh();
        }
        activity.hideNewFeedTip();
    }
}
