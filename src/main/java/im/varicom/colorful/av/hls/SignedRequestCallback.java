/*
 * Reports the end of one segment's encoding: on success it queues that segment's upload and then a
 * playlist upload, on failure it only logs. Both paths move to the main thread and lower the count
 * of segments still waiting.
 */
package im.varicom.colorful.av.hls;

import im.varicom.colorful.util.LogUtils;
import im.varicom.transcode.TranscodeCallback;

/**
 * A segment is made: the segment and then the playlist are uploaded (stored, offline). Either way
 * the segment no longer waits, which may leave the live with nothing more to do.
 */
class SignedRequestCallback implements TranscodeCallback {

    private final HLSRecorderActivity activity;
    private final String command;
    private final String playList;
    private final int startIndex;
    private final int count;
    private final String path;
    private final String type;

    SignedRequestCallback(HLSRecorderActivity activity, String command, String playList, int startIndex, int count,
                          String path, String type) {
        this.activity = activity;
        this.command = command;
        this.playList = playList;
        this.startIndex = startIndex;
        this.count = count;
        this.path = path;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Segment first, then playlist, so the playlist goes into the queue after the
                // segment; type is a numeric string such as "1" and is parsed here.
                activity.enqueueSegmentUpload(activity.roomNo, path, startIndex, Integer.parseInt(type), count);
                activity.enqueueFileUpload(activity.roomNo, playList);
                segmentDone();
            }
        });
    }

    @Override
    public void onFailure(final String reason) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("HLSRecorderActivity", "segment failed: " + reason + " for " + command);
                segmentDone();
            }
        });
    }

    /**
     * pendingCount is raised by the encoding thread through runOnUiThread and lowered here on the
     * main thread, so one thread reads and writes it; reaching 0 lets finishIfDone allow leaving.
     */
    private void segmentDone() {
        activity.pendingCount--;
        EncodeThread.finishIfDone(activity);
    }
}
