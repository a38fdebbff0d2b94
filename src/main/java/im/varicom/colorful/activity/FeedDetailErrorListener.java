package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;

/**
 * The feed could not be fetched (it may be deleted): the user is told and the screen shows its end.
 */
class FeedDetailErrorListener extends ErrorListener {

    private final CircleDetailActivity activity;

    FeedDetailErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.showTheEnd();
    }
}
