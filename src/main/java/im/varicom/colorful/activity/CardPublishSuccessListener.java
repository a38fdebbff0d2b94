/*
 * When a card post is published, announces the update through a local broadcast and then closes
 * the publish screen with the feed.
 */
package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;
import im.varicom.colorful.util.ActivityUtil;

/**
 * The card post was published: the screen closes with the feed.
 */
class CardPublishSuccessListener implements ResponseListener<Feed> {

    private final CirclePublishActivity activity;

    CardPublishSuccessListener(CirclePublishActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Feed response) {
        // The broadcast goes out before the screen finishes, so receivers registered for this
        // action hear it even as the screen closes.
        ActivityUtil.sendLocalBroadcast("im.varicom.colorful.MeFragment2nd.UPDATE");
        activity.finishWithFeed();
    }
}
