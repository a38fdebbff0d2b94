package im.varicom.colorful.activity;

import android.view.animation.Animation;

/**
 * An animation listener of the main screen that acts only when its animation ends.
 */
abstract class EndAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    EndAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
