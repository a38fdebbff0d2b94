package im.varicom.colorful.activity;

/**
 * The daily date sync failed.
 */
final class DateSyncErrorListener extends SyncErrorListener {

    DateSyncErrorListener(MainActivity activity, MainActivity context) {
        super(activity);
    }
}
