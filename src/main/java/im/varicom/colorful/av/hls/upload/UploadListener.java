package im.varicom.colorful.av.hls.upload;

/**
 * Hears from the upload manager that an upload failed and will be tried again.
 */
public interface UploadListener {

    void onRetry();
}
