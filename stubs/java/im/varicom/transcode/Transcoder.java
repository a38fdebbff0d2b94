/*
 * Plain stand-in for the video encoding library (not served by any registry). It runs commands one at
 * a time on its own thread. An encode command opens a session (its watermark file must exist). Each
 * segment command takes the oldest parts handed in: it "encodes" the I420 frame part by deflating it
 * into the part's h264 file, writes the segment file (a header line, the encoded frames, then the
 * audio part) and rewrites the playlist so that it lists every segment since offset 0.
 */
package im.varicom.transcode;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;

import im.varicom.transcode.exception.TranscodeException;

public final class Transcoder {

    private static Transcoder instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ArrayDeque<Parts> parts = new ArrayDeque<Parts>();
    private final List<String> playlistEntries = new ArrayList<String>();
    private int targetDuration;
    private JSONObject session;
    private int generation;

    private Transcoder() {
    }

    public static synchronized Transcoder getInstance(Context context) {
        if (instance == null) {
            instance = new Transcoder();
        }
        return instance;
    }

    /**
     * Hands in the parts of the next segment: the frames with their count and seconds, the audio (null
     * for none), and where the encoded frames and the segment go.
     */
    public synchronized void handParts(String framePath, int frameCount, int seconds, String audioPath,
                                       String h264Path, String segmentPath) {
        parts.add(new Parts(framePath, frameCount, seconds, audioPath, h264Path, segmentPath));
    }

    public void execute(String command, final TranscodeCallback callback) throws TranscodeException {
        final JSONObject json;
        try {
            json = new JSONObject(command);
        } catch (JSONException e) {
            throw new TranscodeException(e.getMessage());
        }
        final int startedIn;
        synchronized (this) {
            startedIn = generation;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                try {
                    if ("encode".equals(json.optString("op"))) {
                        open(json);
                    } else {
                        segment(json.optDouble("offset"), json.optString("playList"));
                    }
                } catch (IOException e) {
                    failure = e.getMessage();
                }
                synchronized (Transcoder.this) {
                    if (startedIn != generation) {
                        return;
                    }
                }
                if (failure == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(failure);
                }
            }
        });
    }

    /** Drops the parts not yet made into segments; commands still queued end without a callback. */
    public synchronized void cancel() {
        generation++;
        parts.clear();
    }

    private void open(JSONObject command) throws IOException {
        if (!new File(command.optString("watermark")).isFile()) {
            throw new IOException("no watermark at " + command.optString("watermark"));
        }
        synchronized (this) {
            session = command;
        }
    }

    private void segment(double offset, String playList) throws IOException {
        Parts next;
        JSONObject settings;
        synchronized (this) {
            next = parts.poll();
            settings = session;
        }
        if (settings == null || next == null) {
            throw new IOException("no session or no parts to make a segment of");
        }
        OutputStream h264 = new DeflaterOutputStream(new FileOutputStream(next.h264Path));
        copy(next.framePath, h264);
        h264.close();
        long audioLength = next.audioPath == null ? 0 : new File(next.audioPath).length();
        String header = String.format(Locale.US, "SEGMENT offset=%.1f seconds=%d frames=%d size=%dx%d mirror=%b video=%d audio=%d\n",
                offset, next.seconds, next.frameCount, settings.optInt("width"), settings.optInt("height"),
                settings.optBoolean("mirror"), new File(next.h264Path).length(), audioLength);
        OutputStream segment = new FileOutputStream(next.segmentPath);
        segment.write(header.getBytes("UTF-8"));
        copy(next.h264Path, segment);
        if (next.audioPath != null) {
            copy(next.audioPath, segment);
        }
        segment.close();

        StringBuilder playlist = new StringBuilder();
        synchronized (this) {
            if (offset == 0) {
                playlistEntries.clear();
                targetDuration = 0;
            }
            playlistEntries.add("#EXTINF:" + next.seconds + ",\n" + new File(next.segmentPath).getName() + "\n");
            targetDuration = Math.max(targetDuration, next.seconds);
            playlist.append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(targetDuration)
                    .append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (String entry : playlistEntries) {
                playlist.append(entry);
            }
        }
        OutputStream out = new FileOutputStream(playList);
        out.write(playlist.toString().getBytes("UTF-8"));
        out.close();
    }

    private static void copy(String path, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(path);
        byte[] buffer = new byte[65536];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
    }

    private static final class Parts {
        final String framePath;
        final int frameCount;
        final int seconds;
        final String audioPath;
        final String h264Path;
        final String segmentPath;

        Parts(String framePath, int frameCount, int seconds, String audioPath, String h264Path, String segmentPath) {
            this.framePath = framePath;
            this.frameCount = frameCount;
            this.seconds = seconds;
            this.audioPath = audioPath;
            this.h264Path = h264Path;
            this.segmentPath = segmentPath;
        }
    }
}
