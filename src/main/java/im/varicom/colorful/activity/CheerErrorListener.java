package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;

/**
 * The cheer failed: the count and the cheer list are put back, and the user is told.
 */
class CheerErrorListener extends ErrorListener {

    private final CircleDetailActivity activity;

    CheerErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.cancelPraise();
        activity.updatePraiseList();
        activity.praising = false;
    }
}
