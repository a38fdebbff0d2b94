package im.varicom.colorful.activity;

/**
 * The own data's upload failed.
 */
final class ProfileErrorListener extends SyncErrorListener {

    ProfileErrorListener(MainActivity activity, MainActivity context) {
        super(activity);
    }
}
