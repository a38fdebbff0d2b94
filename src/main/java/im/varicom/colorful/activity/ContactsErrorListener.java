package im.varicom.colorful.activity;

/**
 * The phone contacts' upload failed.
 */
final class ContactsErrorListener extends SyncErrorListener {

    ContactsErrorListener(MainActivity activity, MainActivity context) {
        super(activity);
    }
}
