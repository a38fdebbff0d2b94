package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;

/**
 * The card post failed: the user is told and can send again.
 */
class CardPublishErrorListener extends ErrorListener {

    private final CirclePublishActivity activity;

    CardPublishErrorListener(CirclePublishActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.setNavigationRightEnable(true);
    }
}
