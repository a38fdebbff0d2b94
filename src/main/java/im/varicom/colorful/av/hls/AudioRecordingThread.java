package im.varicom.colorful.av.hls;

import android.media.AudioRecord;

import java.util.concurrent.TimeUnit;

/**
 * Records the microphone while recording on a live screen: reads through the audio capture and writes what it queued
 * into the audio files, waiting while paused. At the end it closes the last audio file and queues it
 * (unless a forced stop drops it), then an empty path to say no more audio comes.
 */
class AudioRecordingThread extends Thread {

    private final HLSRecorderActivity activity;

    AudioRecordingThread(HLSRecorderActivity activity) {
        this.activity = activity;
        setDaemon(true);
    }

    @Override
    public void run() {
        if (activity.audioRecord != null) {
            activity.audioRecord.startRecording();
        }
        while (activity.recording && !activity.isDestroyed()) {
            if (activity.paused) {
                waitWhilePaused();
                continue;
            }
            AudioRecord record = activity.audioRecord;
            AudioCapture capture = activity.audioCapture;
            if (record != null && capture != null) {
                capture.capture(record);
            }
            writeQueued();
        }
        writeQueued();
        activity.closeAudioFiles();
        if (!activity.stopRequested) {
            activity.audioFilePathsQueue.offer(activity.audioFilePath(activity.audioFileIndex));
        }
        activity.audioFilePathsQueue.offer("");
    }

    private void writeQueued() {
        byte[] buffer;
        while (!activity.stopRequested && (buffer = activity.audioDataQueue.poll()) != null) {
            activity.onAudioBuffer(buffer);
        }
    }

    private void waitWhilePaused() {
        activity.pauseLock.lock();
        try {
            while (activity.paused && activity.recording && !activity.isDestroyed()) {
                activity.pauseCondition.await(200, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            activity.pauseLock.unlock();
        }
    }
}
