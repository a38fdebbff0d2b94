package im.varicom.colorful.av.hls;

import im.varicom.colorful.av.hls.upload.UploadCallback;
import im.varicom.colorful.av.hls.upload.UploadManager;

/**
 * A single file (cover or playlist) is uploaded: the speed since it was queued shows, and the live
 * may have nothing more to upload.
 */
class FileUploadCallback implements UploadCallback {

    private final HLSRecorderActivity activity;
    private final UploadManager manager;
    private final long startTime;

    FileUploadCallback(HLSRecorderActivity activity, UploadManager manager, long startTime) {
        this.activity = activity;
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onUploaded(long bytes, long millis) {
        activity.updateSpeedText(SegmentUploadCallback.speed(bytes, System.currentTimeMillis() - startTime));
        EncodeThread.finishIfDone(activity, manager);
    }
}
