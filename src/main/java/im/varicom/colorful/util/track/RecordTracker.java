package im.varicom.colorful.util.track;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import im.varicom.colorful.db.manager.RecordDbManager;
import im.varicom.colorful.db.manager.RunDbManager;

/**
 * Follows a ride from its location fixes: distance (m), riding time (ms), speeds (km/h), the fastest
 * kilometre (ms), and the track points, which it stores under the ride's start time. Each fix
 * after the first adds the segment from the previous one.
 */
public class RecordTracker implements BDLocationListener {

    private TrackListener listener;
    private boolean started;
    private long startTime;
    private long recordId;
    private float distance;
    private long duration;
    private float speed;
    private float maxSpeed;
    private long minTimeOneKm;
    private long durationAtLastKm;
    private LatLng currentLocation;
    private Double lastSegmentDistance;
    /** The fix that the next segment starts from; none after a reset to (0, 0). */
    private LatLng anchor;
    private long anchorTime;

    public void setListener(TrackListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        startTime = System.currentTimeMillis();
        RecordDbManager.getInstance().setTracker(this);
    }

    public boolean hasStarted() {
        return started;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (!started || listener == null) {
            return;
        }
        if (location.getLocType() != BDLocation.TypeGpsLocation) {
            listener.onGpsLost();
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        lastSegmentDistance = null;
        if (anchor != null) {
            lastSegmentDistance = DistanceUtil.getDistance(anchor, point);
            distance += lastSegmentDistance;
            duration += location.getTimeMillis() - anchorTime;
            if ((int) (distance / 1000) > (int) ((distance - lastSegmentDistance) / 1000)) {
                long kmTime = duration - durationAtLastKm;
                minTimeOneKm = minTimeOneKm == 0 ? kmTime : Math.min(minTimeOneKm, kmTime);
                durationAtLastKm = duration;
            }
        }
        anchor = point;
        anchorTime = location.getTimeMillis();
        currentLocation = point;
        RunDbManager.getInstance().addPoint(startTime, point, anchorTime);
        if (location.getSpeed() != speed) {
            speed = location.getSpeed();
            maxSpeed = Math.max(maxSpeed, speed);
            listener.onSpeedChanged(speed);
        }
        listener.onTrackTick();
    }

    /** Moves the segment anchor to the point and time; (0, 0) means none, so the next fix starts anew. */
    public void reset(double latitude, double longitude, long time) {
        anchor = latitude == 0 && longitude == 0 ? null : new LatLng(latitude, longitude);
        anchorTime = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getSpeed() {
        return speed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public long getMinTimeOneKm() {
        return minTimeOneKm;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public Double getLastSegmentDistance() {
        return lastSegmentDistance;
    }
}
