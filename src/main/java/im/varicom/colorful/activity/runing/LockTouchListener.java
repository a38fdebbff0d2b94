/*
 * Drives the end button's ring from touches. A press starts a one-second animation from 0 to 1,
 * and each of its frames sets the ring's progress; a release or cancel stops it and puts the ring
 * back to 0.
 */
package im.varicom.colorful.activity.runing;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the end button fills its ring over a second; letting go earlier empties it again.
 */
class LockTouchListener implements View.OnTouchListener, ValueAnimator.AnimatorUpdateListener {

    private final MainRunActivity activity;
    private ValueAnimator filling;

    LockTouchListener(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each press builds a new animator that starts from 0.
            filling = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
            filling.addUpdateListener(this);
            filling.start();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (filling != null) {
                filling.cancel();
            }
            activity.ringDrawable.setProgress(0f);
        }
        // Because this consumes every event, the view's own touch handling, and so its click,
        // never runs.
        return true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.ringDrawable.setProgress((Float) animation.getAnimatedValue());
    }
}
