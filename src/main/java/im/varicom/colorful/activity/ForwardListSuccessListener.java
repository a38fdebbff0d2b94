package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedAction;
import im.varicom.colorful.widget.LoadMoreState;
import java.util.List;

/**
 * The next page of the feed's reposts: added to its list, and the footer tells whether more can come.
 */
class ForwardListSuccessListener implements ResponseListener<List<FeedAction>> {

    private final CircleDetailActivity activity;

    ForwardListSuccessListener(CircleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<FeedAction> page) {
        activity.forwardActions.addAll(page);
        activity.forwardsPage++;
        activity.forwardsLoading = false;
        activity.forwardsPending = false;
        activity.loadMoreView.setState(page.size() < activity.pageSize ? LoadMoreState.TheEnd : LoadMoreState.Idle);
        activity.refreshComments();
    }
}
