package im.varicom.colorful.activity.runing;

import im.varicom.company.pcom320.R;

/**
 * Tells the rider that the GPS signal is lost, on screen and by vibrating.
 */
class GpsLostRunnable implements Runnable {

    private final MainRunActivity activity;

    GpsLostRunnable(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gpsStatusText.setText(R.string.gps_lost);
        activity.vibrate();
    }
}
