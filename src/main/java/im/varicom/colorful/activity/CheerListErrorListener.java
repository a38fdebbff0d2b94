package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.widget.LoadMoreState;

/**
 * The page of the feed's cheers could not be loaded: it can be asked for again.
 */
class CheerListErrorListener extends ErrorListener {

    private final CircleDetailActivity activity;

    CheerListErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.cheersLoading = false;
        activity.loadMoreView.setState(LoadMoreState.Idle);
    }
}
