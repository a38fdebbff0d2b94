package im.varicom.colorful.listener;

/**
 * Hears the current role's count of unread messages, on the main thread.
 */
public interface MessageListener {

    void onUnreadCountChanged(int count);
}
