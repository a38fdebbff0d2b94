package im.varicom.colorful.activity;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.listener.MsgNewMsgListener;

/**
 * Shows a message that another member sent into this chat (the service has stored it). While the list
 * is not at the bottom it counts as new.
 */
class ChatNewMsgListener implements MsgNewMsgListener {

    private final ChatActivity activity;

    ChatNewMsgListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewMsg(MessageObj msg) {
        long roleId = activity.isOtherWorld && activity.conversation != null ? activity.conversation.getRoleId()
                : ColorfulApplication.getCurrentRole().getId();
        if (!msg.content.cid.equals(activity.channelId) || msg.myRoleId != roleId) {
            return;
        }
        if (!activity.autoScroll) {
            activity.newMsgCount++;
        }
        activity.addMessage(msg);
        activity.updateLastOtherMsgId();
    }
}
