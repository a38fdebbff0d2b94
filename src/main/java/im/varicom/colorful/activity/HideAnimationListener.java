package im.varicom.colorful.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The fade shared by the publish menu's seven views: when it ends the menu is gone, and the callback
 * (if any) runs, once.
 */
final class HideAnimationListener implements Animation.AnimationListener {

    private final MainActivity activity;
    private HideCallback callback;

    HideAnimationListener(MainActivity activity, HideCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.dynamicPop.setVisibility(View.GONE);
        if (callback != null) {
            HideCallback once = callback;
            callback = null;
            once.onHidden();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
