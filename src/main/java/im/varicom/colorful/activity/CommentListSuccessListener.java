package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedComment;
import im.varicom.colorful.widget.LoadMoreState;
import java.util.List;

/**
 * The next page of the feed's comments: added to its list, and the footer tells whether more can come.
 */
class CommentListSuccessListener implements ResponseListener<List<FeedComment>> {

    private final CircleDetailActivity activity;

    CommentListSuccessListener(CircleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<FeedComment> page) {
        activity.comments.addAll(page);
        activity.commentPage++;
        activity.commentsLoading = false;
        activity.commentsPending = false;
        activity.loadMoreView.setState(page.size() < activity.pageSize ? LoadMoreState.TheEnd : LoadMoreState.Idle);
        activity.refreshComments();
    }
}
