package im.varicom.colorful.activity;

/**
 * A tap on the navigation bar of the find tab no longer waits for the second tap.
 */
final class ArticleRefreshResetTask extends CircleRefreshResetTask {

    ArticleRefreshResetTask(MainActivity activity) {
        super(activity);
    }
}
