package im.varicom.colorful.av.hls;

import java.util.concurrent.TimeUnit;

/**
 * Writes the queued frames into the frame parts while recording. At the end (the empty frame that a
 * stop queues, or recording over or the screen gone and nothing queued) it closes the last part and queues it, unless a
 * forced stop drops it, starting the encoding thread if no part has; then it ends the part queue.
 */
class VideoEncodingThread extends Thread {

    private final HLSRecorderActivity activity;

    VideoEncodingThread(HLSRecorderActivity activity) {
        this.activity = activity;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] frame = activity.frameQueue.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null ? !activity.recording || activity.isDestroyed() : frame.length == 0) {
                    break;
                }
                if (frame != null) {
                    activity.writeVideoFrame(frame);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.closeFrameFile();
        if (!activity.stopRequested) {
            if (activity.framesInPart > 0) {
                activity.framePartsQueue.offer(new FramePart(activity.frameFilePath(activity.framePartIndex),
                        activity.elapsedTime - activity.partStartTime, activity.framesInPart, activity.progress));
            }
            if (activity.encodeThread == null) {
                activity.encodeThread = new EncodeThread(activity);
                activity.encodeThread.start();
            }
        }
        activity.framePartsQueue.offer(FramePart.END);
    }
}
