/*
 * Drives paging on the feed detail screen. When the last row comes into view and the footer is
 * idle, it sets the footer to loading and asks the activity for the next page of the shown tab:
 * tab 1 loads cheers, tab 2 reposts, and any other tab comments.
 */
package im.varicom.colorful.activity;

import android.widget.AbsListView;
import im.varicom.colorful.widget.LoadMoreState;

/**
 * At the end of the list, the next page of the shown tab loads.
 */
class CommentScrollListener implements AbsListView.OnScrollListener {

    private final CircleDetailActivity activity;

    CommentScrollListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows, first visible 15 and 5 visible, 15 + 5 is not below 20, so
        // loading starts. Requiring an Idle footer and a loaded feed keeps a second request from
        // starting.
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount
                || activity.loadMoreView.getState() != LoadMoreState.Idle || activity.feed == null) {
            return;
        }
        activity.loadMoreView.setState(LoadMoreState.Loading);
        if (activity.tabIndex == 1) {
            activity.loadCheers();
        } else if (activity.tabIndex == 2) {
            activity.loadForwards();
        } else {
            activity.loadComments();
        }
    }
}
