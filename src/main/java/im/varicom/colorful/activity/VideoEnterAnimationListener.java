package im.varicom.colorful.activity;

import android.view.animation.Animation;

/**
 * Once the publish menu's video item has flown in, it pops and its label fades in.
 */
final class VideoEnterAnimationListener extends EndAnimationListener {

    VideoEnterAnimationListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.videoItem.startAnimation(activity.itemScale);
        activity.videoLabel.startAnimation(activity.itemTextViewEnter);
    }
}
