/*
 * Reads the tracker's duration, speed and distance and writes them into the ride screen's three
 * text views, so it has to run on the main thread.
 */
package im.varicom.colorful.activity.runing;

import java.util.Locale;

import im.varicom.colorful.util.track.RecordTracker;

/**
 * Shows the tracker's riding time (h:mm:ss), speed (km/h) and distance (km).
 */
class UiRefreshRunnable implements Runnable {

    private final MainRunActivity activity;

    UiRefreshRunnable(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecordTracker tracker = activity.tracker;
        // Turns milliseconds into whole seconds: 3725000 ms is 3725 s, which shows as 1:02:05.
        long seconds = tracker.getDuration() / 1000;
        activity.runTimeView.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                seconds % 60));
        activity.nowSpeedView.setText(String.format(Locale.US, "%.1f", tracker.getSpeed()));
        activity.distanceView.setText(String.format(Locale.US, "%.2f", tracker.getDistance() / 1000f));
    }
}
