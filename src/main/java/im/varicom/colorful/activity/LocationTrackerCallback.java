/*
 * Gates LocationTracker reports on the time that LocationSuccessListener stores under UPLOAD_TIME.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.util.LocationTracker;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.colorful.util.TimeUtils;

/**
 * Uploads where the device is, at most once in ten minutes.
 */
final class LocationTrackerCallback implements LocationTracker.Callback {

    static final String UPLOAD_TIME = "location_upload_time";
    private static final long INTERVAL = 10 * 60 * 1000;

    private final MainActivity activity;

    LocationTrackerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(double lat, double lng) {
        // With no stored time, the default of 0 lets the first report upload. Example: last upload
        // at 12:00, a report at 12:09 is skipped, and one at 12:10 uploads.
        if (TimeUtils.currentTime() - PlayProgressStore.getLong(UPLOAD_TIME, 0) >= INTERVAL) {
            activity.uploadLocation(lat, lng);
        }
    }
}
