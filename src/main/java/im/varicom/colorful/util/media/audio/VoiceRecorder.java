/*
 * Wraps one MediaRecorder per recording. start builds one that writes AMR-NB from the microphone
 * to filePath, getAmplitude samples its level, and stop ends and releases it. A null recorder
 * means nothing is recording; failures in start and in stop both end in that state, so stop can be
 * called again safely.
 */
package im.varicom.colorful.util.media.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the file (AMR).
 */
public class VoiceRecorder {

    private final String filePath;
    private MediaRecorder recorder;

    public VoiceRecorder(String filePath) {
        this.filePath = filePath;
    }

    public void start() {
        // Creates any missing parent folders before the recorder opens the file.
        new File(filePath).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A failed prepare or start leaves no recorder, so getAmplitude returns 0 and stop
            // does nothing.
            recorder.release();
            recorder = null;
        }
    }

    /** The loudest level since the last call, 0 when not recording. */
    public int getAmplitude() {
        // Reads the field once, so a stop on another thread cannot null it between the check and
        // the call. A released recorder's exception also yields 0.
        MediaRecorder current = recorder;
        try {
            return current == null ? 0 : current.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded; the recorder is
                // still released below.
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }
}
