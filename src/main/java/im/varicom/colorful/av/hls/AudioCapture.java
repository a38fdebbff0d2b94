package im.varicom.colorful.av.hls;

import android.media.AudioRecord;

import java.util.Arrays;

/**
 * Reads the microphone a buffer at a time and hands a copy of each buffer read to its listener.
 */
class AudioCapture {

    private final byte[] buffer;
    private volatile LiveEventListener listener;
    private volatile boolean stopped;

    AudioCapture(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    void setListener(LiveEventListener listener) {
        this.listener = listener;
    }

    /** One read from the record; nothing once stopped. */
    void capture(AudioRecord record) {
        if (stopped) {
            return;
        }
        int read = record.read(buffer, 0, buffer.length);
        LiveEventListener target = listener;
        if (read > 0 && target != null) {
            target.onAudioRead(Arrays.copyOf(buffer, read), this);
        }
    }

    void stop() {
        stopped = true;
    }

    void release() {
        listener = null;
    }
}
