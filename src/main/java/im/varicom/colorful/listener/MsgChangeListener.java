package im.varicom.colorful.listener;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.bean.MessageConversation;

/**
 * Hears what changes the list of conversations: a message sent or received, a conversation deleted,
 * messages deleted, a draft saved.
 */
public interface MsgChangeListener {

    void onReceive(MessageObj msg);

    void onDelete(String channelId);

    void onMessagesDeleted(MessageConversation conversation);

    void onChange(MessageConversation conversation, String draft);
}
