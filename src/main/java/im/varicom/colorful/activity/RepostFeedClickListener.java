/*
 * On a tap, JsonUtil serializes the reposted feed to JSON, which goes to a new
 * CircleDetailActivity as the "feed_string" extra, so that page shows this feed rather than the
 * current one.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.view.View;
import com.varicom.api.domain.Feed;
import im.varicom.colorful.util.JsonUtil;

/**
 * Opens the reposted feed in a detail page of its own.
 */
class RepostFeedClickListener implements View.OnClickListener {

    private final CircleDetailActivity activity;
    private final Feed feed;

    RepostFeedClickListener(CircleDetailActivity activity, Feed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CircleDetailActivity.class).putExtra("feed_string", JsonUtil.toJson(feed)));
    }
}
