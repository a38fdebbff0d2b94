package im.varicom.colorful.activity;

/**
 * The interest world fetch failed.
 */
final class InterestErrorListener extends SyncErrorListener {

    InterestErrorListener(MainActivity activity, MainActivity context) {
        super(activity);
    }
}
