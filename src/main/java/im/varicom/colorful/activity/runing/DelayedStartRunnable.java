package im.varicom.colorful.activity.runing;

/**
 * Starts the tracker and the locating, a second after the ride was started.
 */
class DelayedStartRunnable implements Runnable {

    private final MainRunActivity activity;

    DelayedStartRunnable(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tracker.start();
        if (activity.locationService != null) {
            activity.locationService.resumeLocation();
        }
    }
}
