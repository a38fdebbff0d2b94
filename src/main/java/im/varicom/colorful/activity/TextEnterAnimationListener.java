package im.varicom.colorful.activity;

import android.view.animation.Animation;

/**
 * Once the publish menu's text item has flown in, it pops and its label fades in.
 */
final class TextEnterAnimationListener extends EndAnimationListener {

    TextEnterAnimationListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.textItem.startAnimation(activity.itemScale);
        activity.textLabel.startAnimation(activity.itemTextViewEnter);
    }
}
