package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;

/**
 * The taken-back cheer failed: the count and the cheer list are put back, and the user is told.
 */
class CancelCheerErrorListener extends ErrorListener {

    private final CircleDetailActivity activity;

    CancelCheerErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.praise();
        activity.updatePraiseList();
        activity.praising = false;
    }
}
