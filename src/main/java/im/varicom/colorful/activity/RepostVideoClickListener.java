/*
 * A tap plays the content's video URL, with its cover image, through ActivityUtil.playRemoteVideo
 * from the held activity; the two true flags are passed on as they are.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.view.View;
import im.varicom.colorful.bean.FeedContentVideo;
import im.varicom.colorful.util.ActivityUtil;

/**
 * Plays the reposted feed's video.
 */
class RepostVideoClickListener implements View.OnClickListener {

    private final Activity activity;
    private final FeedContentVideo content;

    RepostVideoClickListener(Activity activity, FeedContentVideo content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        ActivityUtil.playRemoteVideo(activity, content.getVideoUrl(), content.getVideoImage(), true, true);
    }
}
