/*
 * Reuses RepostVideoClickListener unchanged for a feed's own video, passing the activity and
 * content on.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.bean.FeedContentVideo;

/**
 * Plays the feed's video.
 */
class VideoClickListener extends RepostVideoClickListener {

    VideoClickListener(CircleDetailActivity activity, FeedContentVideo content) {
        super(activity, content);
    }
}
