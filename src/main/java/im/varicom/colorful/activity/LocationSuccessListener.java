package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.colorful.util.TimeUtils;

/**
 * The server has the current role's position: the time is kept, so that the next upload waits.
 */
final class LocationSuccessListener implements ResponseListener<Object> {

    private final MainActivity activity;

    LocationSuccessListener(MainActivity activity, MainActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        PlayProgressStore.putLong(LocationTrackerCallback.UPLOAD_TIME, TimeUtils.currentTime());
    }
}
