package im.varicom.colorful.av.hls;

/**
 * An upload is tried again: nothing is moving meanwhile.
 */
class RetryTask implements Runnable {

    private final HLSRecorderActivity activity;

    RetryTask(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadSpeedText.setText("0K/S");
    }
}
