package im.varicom.colorful.av.hls.upload;

/**
 * Hears, on the main thread, that a task's file was uploaded: its size and how long the upload took.
 */
public interface UploadCallback {

    void onUploaded(long bytes, long millis);
}
