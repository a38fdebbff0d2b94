package im.varicom.colorful.activity;

/**
 * Tries the switch file of the role at the position again.
 */
final class DelayedImageRetry extends DelayedInterestRetry {

    DelayedImageRetry(MainActivity activity, int position) {
        super(activity, position);
    }
}
