package im.varicom.colorful.av.hls;

import android.widget.TextView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import im.varicom.colorful.av.hls.upload.UploadManager;
import im.varicom.colorful.config.AppPaths;
import im.varicom.company.pcom320.R;

/**
 * Opens the encoder with the live's place and title, then makes a segment of each frame part and its
 * audio part, in order, until the part queue ends or a forced stop. Each segment starts where the
 * ones before it end. When the thread is done the live is no longer running.
 */
class EncodeThread extends Thread {

    static final String PLAYLIST_PATH = AppPaths.HLS_DIR + "index.m3u8";
    /** The upload type of a media segment. */
    static final String SEGMENT_TYPE = "1";

    private final HLSRecorderActivity activity;

    EncodeThread(HLSRecorderActivity activity) {
        this.activity = activity;
        setDaemon(true);
    }

    @Override
    public void run() {
        activity.sendRoomRequest(((TextView) activity.findViewById(R.id.locationTv)).getText().toString(),
                activity.liveTitle);
        double offset = 0;
        boolean audioEnded = false;
        try {
            FramePart part;
            while ((part = next(activity.framePartsQueue)) != null && part.path != null) {
                String audioPath = audioEnded ? null : next(activity.audioFilePathsQueue);
                if ("".equals(audioPath)) {
                    audioEnded = true;
                    audioPath = null;
                }
                int index = ++activity.partIndex;
                String segmentPath = activity.tsIndexPath(index);
                activity.transcoder.handParts(part.path, part.frameCount, part.duration, audioPath,
                        activity.h264FilePath(index), segmentPath);
                activity.segments.add(new Segment(segmentPath, part.duration));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.pendingCount++;
                    }
                });
                activity.sendSignedRequest(segmentPath, SEGMENT_TYPE, offset, index - 1, index, PLAYLIST_PATH);
                offset += part.duration;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.liveRunning = false;
                finishIfDone(activity);
            }
        });
    }

    /** The queue's next item, or null after a forced stop or once the screen is gone. */
    private <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        T item = null;
        while (item == null && !activity.stopRequested && !activity.isDestroyed()) {
            item = queue.poll(100, TimeUnit.MILLISECONDS);
        }
        return item;
    }

    static void finishIfDone(HLSRecorderActivity activity) {
        finishIfDone(activity, activity.uploadService == null ? null : activity.uploadService.getUploadManager());
    }

    /**
     * Main thread: once encoding has ended, no segment waits and nothing waits for upload, the screen
     * may be left, and it is left at once if the upload progress is showing.
     */
    static void finishIfDone(HLSRecorderActivity activity, UploadManager manager) {
        if (!activity.liveRunning && activity.pendingCount == 0 && (manager == null || manager.isIdle())) {
            activity.canExit = true;
            if (activity.showingUploadProgress) {
                activity.exitActivity();
            }
        }
    }
}
