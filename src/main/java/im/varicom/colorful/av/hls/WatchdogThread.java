package im.varicom.colorful.av.hls;

import java.util.Locale;

/**
 * While recording on a live screen, shows each new second of the live (time text and progress bar), and on a write
 * error stops the recording with the error dialog.
 */
class WatchdogThread extends Thread {

    static final long TICK_MS = 100;

    private final HLSRecorderActivity activity;

    WatchdogThread(HLSRecorderActivity activity) {
        this.activity = activity;
        setDaemon(true);
    }

    @Override
    public void run() {
        int shown = 0;
        while (activity.recording && !activity.isDestroyed()) {
            if (activity.writeError) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showRecordErrorDialog();
                    }
                });
                return;
            }
            final int seconds = activity.elapsedTime;
            if (seconds != shown) {
                shown = seconds;
                activity.progress = Math.max(1, seconds);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.recordTimeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                        activity.progressBar.setProgress(activity.progress);
                    }
                });
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
