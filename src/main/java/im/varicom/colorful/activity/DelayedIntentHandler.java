/*
 * Runs after a feed is published. It reads the new feed as JSON from the "feed_string" extra and
 * adds it to the fragment at tab 2 of the main screen.
 */
package im.varicom.colorful.activity;

import android.content.Intent;

import com.varicom.api.domain.Feed;

import im.varicom.colorful.fragment.CircleFragment;
import im.varicom.colorful.util.JsonUtil;

/**
 * The feed just published goes on top of the circle tab.
 */
final class DelayedIntentHandler implements Runnable {

    private final MainActivity activity;
    private final Intent data;

    DelayedIntentHandler(MainActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // The cast needs tab 2 to hold a CircleFragment; any other fragment fails at run time.
        Feed feed = JsonUtil.fromJson(data.getStringExtra("feed_string"), Feed.class);
        ((CircleFragment) activity.getFragmentByTab(2)).addFeed(feed);
    }
}
