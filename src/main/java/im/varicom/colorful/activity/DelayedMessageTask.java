/*
 * Checks for feeds newer than those already seen. run posts a request for the first page of the
 * feed list, and both its response and its error come back to this same object. A newer top feed
 * makes the main screen show its update tip.
 */
package im.varicom.colorful.activity;

import com.varicom.api.ApiException;
import com.varicom.api.ApiParams;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.fragment.CircleFragment;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * Asks the server whether the interest world has feeds newer than the circle tab last showed, and if so
 * shows the new-feed tip.
 */
final class DelayedMessageTask implements Runnable, ResponseListener<List<Feed>>, ResponseErrorListener {

    private final MainActivity activity;

    DelayedMessageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RequestExecutor.execute(new ListRequest<Feed>("feed/list", CircleFragment.firstPage(), Feed.class, this, this));
    }

    @Override
    public void onResponse(List<Feed> feeds) {
        // The seen id is stored per role and reads as 0 when absent, so for such a role any feed
        // with a positive id counts as new.
        long seen = PlayProgressStore.getLong(CircleFragment.SEEN_FEED + ColorfulApplication.getCurrentRole().getId(), 0);
        // Only the first feed is compared. For example, top id 120 against seen id 118 fires the
        // tip, while 118 against 118 does not. An empty page never fires it.
        if (!feeds.isEmpty() && feeds.get(0).getFeedId() > seen) {
            activity.onFeedUpdated();
        }
    }

    @Override
    public void onErrorResponse(ApiException error) {
        LogUtils.debug("MainActivity", "new feeds: " + error.getMessage());
    }
}
