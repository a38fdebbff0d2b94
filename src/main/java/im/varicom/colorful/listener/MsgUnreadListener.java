package im.varicom.colorful.listener;

/**
 * Hears that the unread count of a role's conversation has changed.
 */
public interface MsgUnreadListener {

    void onUnreadChanged(long roleId, String channelId, int unreadCount);
}
