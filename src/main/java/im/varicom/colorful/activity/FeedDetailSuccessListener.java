/*
 * Receives the feed fetched for the detail screen, stores it on the activity and has the activity
 * bind it.
 */
package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

/**
 * The feed fetched by its id is shown.
 */
class FeedDetailSuccessListener implements ResponseListener<Feed> {

    private final CircleDetailActivity activity;

    FeedDetailSuccessListener(CircleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Feed response) {
        // The scroll listener pages only once this field is non-null, so setting it here also
        // enables loading more.
        activity.feed = response;
        activity.bindFeed();
    }
}
