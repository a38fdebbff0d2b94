/*
 * A bound service that owns a location client and one RecordTracker. The client is created in
 * onCreate with the tracker as its listener. A bound screen reaches the service through the binder
 * and starts or pauses fixes, and every fix goes to the tracker.
 */
package im.varicom.colorful.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.LocationClient;

import im.varicom.colorful.util.track.RecordTracker;

/**
 * Locates the phone during a ride and feeds the fixes to the ride's tracker; the ride screen binds it.
 */
public class LocationService extends Service {

    /** Hands the bound service to the screen. */
    public class LocationBinder extends Binder {
        public LocationService getService() {
            // Returns the service object itself, so the binding screen calls its methods directly
            // in the same process.
            return LocationService.this;
        }
    }

    private final IBinder binder = new LocationBinder();
    private final RecordTracker tracker = new RecordTracker();
    private LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(this);
        // The tracker is listening before any start, so no fix is missed.
        locationClient.registerLocationListener(tracker);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }

    public RecordTracker getTracker() {
        return tracker;
    }

    public void resumeLocation() {
        locationClient.start();
    }

    public void pauseLocation() {
        locationClient.stop();
    }

    public void stopLocation() {
        locationClient.stop();
        // stopSelf ends the service only once no screen is still bound to it.
        stopSelf();
    }
}
