/*
 * Wraps a Baidu LocationClient that registers this object as its listener when constructed. start
 * and stop switch the client's fixes on and off. A fix reaches the callback only when a callback
 * is set and the fix is a GPS fix.
 */
package im.varicom.colorful.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Follows where the device is while started: the callback hears each GPS fix.
 */
public class LocationTracker implements BDLocationListener {

    public interface Callback {
        void onLocation(double lat, double lng);
    }

    private final LocationClient client;
    /**
     * May be null or replaced at any time; fixes that arrive while it is null are dropped.
     */
    private Callback callback;

    public LocationTracker(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Network and cached fixes are ignored, so the callback only ever sees GPS positions.
        if (callback != null && location.getLocType() == BDLocation.TypeGpsLocation) {
            callback.onLocation(location.getLatitude(), location.getLongitude());
        }
    }
}
