package im.varicom.colorful.activity;

import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;

import im.varicom.colorful.util.LogUtils;

/**
 * A failed start-up sync of the main screen: logged, the user is not bothered; it runs again at the
 * next start.
 */
class SyncErrorListener implements ResponseErrorListener {

    final MainActivity activity;

    SyncErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        LogUtils.debug("MainActivity", getClass().getSimpleName() + ": " + error.getMessage());
    }
}
