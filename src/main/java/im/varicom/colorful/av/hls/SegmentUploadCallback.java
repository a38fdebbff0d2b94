/*
 * Logs each uploaded segment, shows its upload speed, then asks whether the live has anything left
 * to do before the screen may close.
 */
package im.varicom.colorful.av.hls;

import im.varicom.colorful.av.hls.upload.UploadCallback;
import im.varicom.colorful.av.hls.upload.UploadManager;
import im.varicom.colorful.util.LogUtils;

/**
 * A segment is uploaded: the speed shows, and the live may have nothing more to upload.
 */
class SegmentUploadCallback implements UploadCallback {

    private final HLSRecorderActivity activity;
    private final UploadManager manager;
    private final int count;
    private final String fileName;
    private final int type;

    SegmentUploadCallback(HLSRecorderActivity activity, UploadManager manager, int count, String fileName, int type) {
        this.activity = activity;
        this.manager = manager;
        this.count = count;
        this.fileName = fileName;
        this.type = type;
    }

    @Override
    public void onUploaded(long bytes, long millis) {
        LogUtils.debug("HLSRecorderActivity", "uploaded segment " + count + " (type " + type + ") " + fileName);
        activity.updateSpeedText(speed(bytes, millis));
        EncodeThread.finishIfDone(activity, manager);
    }

    /** K per second. */
    static int speed(long bytes, long millis) {
        // Integer steps, bytes times 1000, over 1024, over millis: 204800 bytes in 2000 ms gives
        // 204800000 / 1024 = 200000, then / 2000 = 100 K/s. A time of 0 counts as 1 ms, so there
        // is no division by zero.
        return (int) (bytes * 1000 / 1024 / Math.max(1, millis));
    }
}
