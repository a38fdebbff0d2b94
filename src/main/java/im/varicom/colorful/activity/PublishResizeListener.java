package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.widget.ResizeLayout;

/**
 * While the keyboard opens or closes, the bottom bar hides, and it shows again shortly after.
 */
class PublishResizeListener implements ResizeLayout.OnResizeListener {

    private final CirclePublishActivity activity;

    PublishResizeListener(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        if (oldh != 0 && h != oldh) {
            activity.bottomView.setVisibility(View.INVISIBLE);
            activity.showDelayed();
        }
    }
}
