package im.varicom.colorful.activity;

import android.view.animation.Animation;

/**
 * Once the publish menu's background has faded in, its three items fly in.
 */
final class PopEnterAnimationListener extends EndAnimationListener {

    PopEnterAnimationListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.textItem.startAnimation(activity.itemTextEnter);
        activity.imageItem.startAnimation(activity.itemImageEnter);
        activity.videoItem.startAnimation(activity.itemVideoEnter);
    }
}
