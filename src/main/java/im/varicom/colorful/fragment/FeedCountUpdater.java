package im.varicom.colorful.fragment;

/**
 * Shows the count of unread feed notifications on the feed badge.
 */
class FeedCountUpdater implements Runnable {

    final ArticeInfoFragment fragment;
    private final int count;

    FeedCountUpdater(ArticeInfoFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        ChatCountUpdater.show(fragment.feedMsgCount, count);
    }
}
