/*
 * Plain stand-in for the video encoding library (not served by any registry): hears how a command
 * ended, on the transcoder's own thread.
 */
package im.varicom.transcode;

public interface TranscodeCallback {

    void onSuccess();

    void onFailure(String reason);
}
