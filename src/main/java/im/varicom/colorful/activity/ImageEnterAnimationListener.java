package im.varicom.colorful.activity;

import android.view.animation.Animation;

/**
 * Once the publish menu's image item has flown in, it pops and its label fades in.
 */
final class ImageEnterAnimationListener extends EndAnimationListener {

    ImageEnterAnimationListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.imageItem.startAnimation(activity.itemScale);
        activity.imageLabel.startAnimation(activity.itemTextViewEnter);
    }
}
