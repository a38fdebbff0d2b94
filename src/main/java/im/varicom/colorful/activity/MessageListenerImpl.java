package im.varicom.colorful.activity;

import im.varicom.colorful.listener.MessageListener;

/**
 * The unread messages count on the contacts tab's badge.
 */
final class MessageListenerImpl implements MessageListener {

    private final MainActivity activity;

    MessageListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadCountChanged(int count) {
        activity.setUnreadMessageCount(count);
    }
}
