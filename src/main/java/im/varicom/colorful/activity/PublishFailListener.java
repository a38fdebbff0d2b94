package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.util.PublishStateUtils;

/**
 * A post did not reach the server: the user is told, and the publish in progress is over.
 */
class PublishFailListener extends ErrorListener {

    PublishFailListener(Context context) {
        super(context);
    }

    @Override
    public void onErrorResponse(ApiException error) {
        PublishStateUtils.onPublishFinish();
        super.onErrorResponse(error);
    }
}
