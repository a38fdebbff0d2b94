/*
 * Connects the ride screen to the location service once binding completes. It stores the service,
 * takes the service's tracker, makes the screen the tracker's listener and then starts the ride
 * automatically.
 */
package im.varicom.colorful.activity.runing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import im.varicom.colorful.service.LocationService;

/**
 * Hands the bound location service and its tracker to the ride screen, which then starts recording.
 */
class LocationConnection implements ServiceConnection {

    private final MainRunActivity activity;

    LocationConnection(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.locationService = ((LocationService.LocationBinder) service).getService();
        activity.tracker = activity.locationService.getTracker();
        activity.tracker.setListener(activity);
        activity.onAutoStart();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // On disconnect only the service reference is cleared; the tracker field and its listener
        // stay as they were.
        activity.locationService = null;
    }
}
