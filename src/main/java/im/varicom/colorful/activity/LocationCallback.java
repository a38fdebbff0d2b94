package im.varicom.colorful.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * The current role's first position: kept, with its city as the find tab's place when the place has a name.
 */
final class LocationCallback implements BDLocationListener {

    private final MainActivity activity;

    LocationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            Long rid = ColorfulApplication.getCurrentRole().getId();
            PlayProgressStore.putFloat("lat" + rid, (float) location.getLatitude());
            PlayProgressStore.putFloat("lng" + rid, (float) location.getLongitude());
            if (location.getCity() != null) {
                PlayProgressStore.putString("location" + rid, location.getCity());
            }
        }
    }
}
