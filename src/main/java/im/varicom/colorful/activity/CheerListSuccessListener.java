package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedAction;
import im.varicom.colorful.widget.LoadMoreState;
import java.util.List;

/**
 * The next page of the feed's cheers: added to its list, and the footer tells whether more can come.
 */
class CheerListSuccessListener implements ResponseListener<List<FeedAction>> {

    private final CircleDetailActivity activity;

    CheerListSuccessListener(CircleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<FeedAction> page) {
        CircleDetailActivity.access$3300(activity, page);
        activity.cheersPage++;
        activity.cheersLoading = false;
        activity.praisesPending = false;
        activity.loadMoreView.setState(page.size() < activity.pageSize ? LoadMoreState.TheEnd : LoadMoreState.Idle);
        activity.refreshComments();
    }
}
