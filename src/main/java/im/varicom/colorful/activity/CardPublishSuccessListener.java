package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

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
        activity.finishWithFeed();
    }
}
