package im.varicom.colorful.activity;

import im.varicom.colorful.bean.FeedContentImage;

/**
 * Opens the reposted feed's pictures on this device.
 */
class RepostLocalImageClickListener extends RepostImagesClickListener {

    RepostLocalImageClickListener(CirclePublishActivity activity, FeedContentImage content) {
        super(activity, content);
    }
}
