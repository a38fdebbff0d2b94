/*
 * All its handling comes unchanged from SyncErrorListener; the context argument is ignored.
 */
package im.varicom.colorful.activity;

/**
 * The position upload failed.
 */
final class LocationErrorListener extends SyncErrorListener {

    LocationErrorListener(MainActivity activity, MainActivity context) {
        super(activity);
    }
}
