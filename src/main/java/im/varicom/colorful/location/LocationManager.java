/*
 * Gives one-shot location requests through a single Baidu LocationClient held in static fields.
 * requestLocation stores the listener and starts the client. The client's callback takes the
 * waiting listener, then stops locating before it delivers, so each request hears at most one fix.
 * A new request replaces a listener that is still waiting, and that earlier listener then hears
 * nothing.
 */
package im.varicom.colorful.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * One-shot location requests: the listener hears the next fix (or failure), then locating stops.
 */
public final class LocationManager {

    private static Context context;
    private static LocationClient client;
    private static BDLocationListener waiting;

    private LocationManager() {
    }

    public static void requestLocation(BDLocationListener listener) {
        // The client is rebuilt when there is none yet or when the application context has
        // changed. Its option asks for the full address.
        if (client == null || context != ColorfulApplication.getAppContext()) {
            context = ColorfulApplication.getAppContext();
            client = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setAddrType("all");
            client.setLocOption(option);
            client.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // The listener is read into a local because stopLocation nulls the field; the
                    // fix still reaches this listener.
                    BDLocationListener listener = waiting;
                    stopLocation();
                    if (listener != null) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }
        waiting = listener;
        client.start();
    }

    public static void stopLocation() {
        waiting = null;
        if (client != null) {
            client.stop();
        }
    }
}
