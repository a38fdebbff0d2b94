package im.varicom.colorful.activity;

import im.varicom.colorful.db.dao.ConversationDao;
import im.varicom.colorful.listener.MsgUnreadListener;

/**
 * While the chat is on screen its messages are read as they come: its unread count goes back to 0.
 */
class ChatUnreadListener implements MsgUnreadListener {

    private final ChatActivity activity;

    ChatUnreadListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadChanged(long roleId, String channelId, int unreadCount) {
        if (activity.isResumed && channelId.equals(activity.channelId) && unreadCount > 0) {
            ConversationDao.updateUnreadCount(roleId, channelId, 0);
        }
    }
}
