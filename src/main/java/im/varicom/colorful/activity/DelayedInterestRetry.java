package im.varicom.colorful.activity;

/**
 * Tries the switch picture of the role at the position again.
 */
class DelayedInterestRetry implements Runnable {

    private final MainActivity activity;
    private final int position;

    DelayedInterestRetry(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.uploadDownloadWithAutoCancel(activity.downloadSwitchImage(position));
    }
}
