/*
 * Plain stand-in for the video encoding library (not served by any registry): a command that cannot
 * be built or read.
 */
package im.varicom.transcode.exception;

public class TranscodeException extends Exception {

    public TranscodeException(String message) {
        super(message);
    }
}
