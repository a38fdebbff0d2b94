/*
 * Takes all its behaviour from RepostImagesClickListener: a tap opens the viewer with the
 * content's images.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.bean.FeedContentImage;

/**
 * Opens the reposted feed's online pictures.
 */
class RepostRemoteImageClickListener extends RepostImagesClickListener {

    RepostRemoteImageClickListener(CirclePublishActivity activity, String shownUrl, String thumbnailUrl,
                                   FeedContentImage content) {
        super(activity, content);
    }
}
