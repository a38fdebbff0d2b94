/*
 * Clears the meet-up filter's choices on a tap by passing true to setCleared on the activity's
 * togetherFilterAdapter.
 */
package im.varicom.colorful.activity;

import android.view.View;

/**
 * Clears the choices of the meet-up filter.
 */
final class TogetherClearListener implements View.OnClickListener {

    private final MainActivity activity;

    TogetherClearListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togetherFilterAdapter.setCleared(true);
    }
}
