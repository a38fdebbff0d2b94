package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.listener.MsgUpdateListener;

/**
 * A message of this chat that was sent from another screen takes the server's answer here too.
 */
class ChatMsgUpdateListener implements MsgUpdateListener {

    private final ChatActivity activity;

    ChatMsgUpdateListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgUpdate(MessageObj msg) {
        for (MessageObj shown : activity.messages) {
            if (shown.content.tempID == msg.content.tempID) {
                shown.id = msg.id;
                shown.date = msg.date;
                shown.content.body.isSendingSuccess = msg.content.body.isSendingSuccess;
                shown.content.body.isShowFailureIcon = msg.content.body.isShowFailureIcon;
                activity.refreshAdapter();
            }
        }
    }
}
