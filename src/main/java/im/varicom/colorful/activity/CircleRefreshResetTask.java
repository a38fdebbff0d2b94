package im.varicom.colorful.activity;

/**
 * A tap on the navigation bar of the circle tab no longer waits for the second tap.
 */
class CircleRefreshResetTask implements Runnable {

    private final MainActivity activity;

    CircleRefreshResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPending = false;
    }
}
