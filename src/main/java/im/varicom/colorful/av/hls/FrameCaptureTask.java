package im.varicom.colorful.av.hls;

import android.os.SystemClock;

/**
 * The live's clock, run every 2 ms: it counts the time recorded (not while paused), lets one more
 * preview frame through each frame interval (maxFrames) and asks for a new frame part every
 * PART_SECONDS.
 */
class FrameCaptureTask implements Runnable {

    static final int PART_SECONDS = 6;

    private final HLSRecorderActivity activity;
    private final float interval;
    private long lastTick;
    private int nextRoll = PART_SECONDS;

    FrameCaptureTask(HLSRecorderActivity activity, float interval) {
        this.activity = activity;
        this.interval = interval;
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        if (lastTick != 0 && activity.recording && !activity.paused) {
            activity.elapsedMillis += now - lastTick;
        }
        lastTick = now;
        activity.elapsedTime = (int) (activity.elapsedMillis / 1000);
        activity.maxFrames = (int) (activity.elapsedMillis / interval) + 1;
        if (activity.elapsedTime >= nextRoll) {
            activity.rollFrameFile = true;
            nextRoll += PART_SECONDS;
        }
    }
}
