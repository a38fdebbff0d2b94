package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.widget.LoadMoreState;

/**
 * The page of the feed's comments could not be loaded: it can be asked for again.
 */
class CommentListErrorListener extends ErrorListener {

    private final CircleDetailActivity activity;

    CommentListErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.commentsLoading = false;
        activity.loadMoreView.setState(LoadMoreState.Idle);
    }
}
