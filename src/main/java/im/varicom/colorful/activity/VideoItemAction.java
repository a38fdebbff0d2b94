package im.varicom.colorful.activity;

import im.varicom.colorful.util.ActivityUtil;

/**
 * The publish menu's video item: a video, picked for result 101.
 */
final class VideoItemAction implements HideCallback {

    private final MainActivity activity;

    VideoItemAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHidden() {
        ActivityUtil.pickVideo(activity, true, 101);
    }
}
