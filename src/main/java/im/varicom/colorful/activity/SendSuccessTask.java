package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.MessageDao;

/**
 * Stores the sent message with the server's id and time, keeping the shown message's time header.
 */
class SendSuccessTask implements Runnable {

    private final ChatActivity activity;
    private final MessageObj msg;

    SendSuccessTask(ChatActivity activity, MessageObj msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        for (MessageObj shown : activity.messages) {
            if (shown.content.tempID == msg.content.tempID) {
                msg.content.body.isShowSendTime = shown.content.body.isShowSendTime;
            }
        }
        MessageDao.update(msg);
    }
}
