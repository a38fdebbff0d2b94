package im.varicom.colorful.activity;

import im.varicom.colorful.util.ActivityUtil;

/**
 * The publish menu's image item: up to nine pictures, picked for result 100.
 */
final class ImageItemAction implements HideCallback {

    private final MainActivity activity;

    ImageItemAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHidden() {
        ActivityUtil.pickImages(activity, 9, 100);
    }
}
