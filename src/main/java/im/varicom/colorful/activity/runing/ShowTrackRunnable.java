package im.varicom.colorful.activity.runing;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/**
 * Moves the map's location mark to the current position, and centres the map on the first one.
 */
class ShowTrackRunnable implements Runnable {

    private final MainRunActivity activity;

    ShowTrackRunnable(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawTrack(null);
        if (activity.firstLocation) {
            activity.firstLocation = false;
            activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(activity.currentPoint));
        }
    }
}
