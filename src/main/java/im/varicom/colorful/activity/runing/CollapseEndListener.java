/*
 * When the map's collapse animation ends, clears the activity's mapCollapsing flag and hides the
 * map layout; the start, cancel and repeat callbacks are ignored.
 */
package im.varicom.colorful.activity.runing;

import android.view.View;

import io.codetail.animation.SupportAnimator;

/**
 * Once the map is folded away, it is hidden.
 */
class CollapseEndListener implements SupportAnimator.AnimatorListener {

    private final MainRunActivity activity;

    CollapseEndListener(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        activity.mapCollapsing = false;
        activity.mapViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationRepeat() {
    }
}
