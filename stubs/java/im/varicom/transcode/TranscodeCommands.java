/*
 * Plain stand-in for the video encoding library (not served by any registry): builds the commands that
 * Transcoder runs, as JSON text.
 */
package im.varicom.transcode;

import org.json.JSONException;
import org.json.JSONObject;

import im.varicom.transcode.exception.TranscodeException;

public final class TranscodeCommands {

    private TranscodeCommands() {
    }

    /** Opens an encoding session: the output size, the mirror for a front camera, the labels and watermark. */
    public static String buildEncodeCommand(String address, String title, String watermarkPath, int width, int height,
                                            boolean frontCamera, int crf, boolean hardware) throws TranscodeException {
        try {
            return new JSONObject().put("op", "encode").put("address", address).put("title", title)
                    .put("watermark", watermarkPath).put("width", width).put("height", height)
                    .put("mirror", frontCamera).put("crf", crf).put("hardware", hardware).toString();
        } catch (JSONException e) {
            throw new TranscodeException(e.getMessage());
        }
    }

    /**
     * Makes the next segment from the parts handed to the transcoder, starting at offset seconds, and
     * lists it in the playlist. The segment's own path and type are not part of the command.
     */
    public static String buildSegmentCommand(String path, String type, double offset, String playList)
            throws TranscodeException {
        try {
            return new JSONObject().put("op", "segment").put("offset", offset).put("playList", playList).toString();
        } catch (JSONException e) {
            throw new TranscodeException(e.getMessage());
        }
    }
}
