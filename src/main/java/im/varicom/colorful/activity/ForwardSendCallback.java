package im.varicom.colorful.activity;

import com.varicom.metallica.protocol.MetallicaMessage;

import org.json.JSONObject;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.queue.MessageQueue;
import im.varicom.colorful.service.ColorfulMessageService;

/**
 * The message server's answer to a message sent into a chat that is not on screen: the stored message
 * takes the server's id and time, or is marked failed, and the screens are told.
 */
class ForwardSendCallback implements MessageQueue.SendCallback {

    private final MessageObj msg;
    private final MessageObj sendMsg;

    ForwardSendCallback(MessageObj msg, MessageObj sendMsg) {
        this.msg = msg;
        this.sendMsg = sendMsg;
    }

    @Override
    public void onResult(MetallicaMessage.Message message) {
        JSONObject body = message.getBodyJson();
        MessageQueue.getInstance().removeTask(sendMsg.content.tempID);
        boolean sent = body.optInt("code") == 200;
        if (sent) {
            msg.id = body.optLong("id");
            msg.date = body.optLong("date");
        }
        msg.content.body.isSendingSuccess = sent;
        msg.content.body.isShowFailureIcon = !sent;
        MessageDao.update(msg);
        ColorfulMessageService.notifyMsgUpdate(msg);
    }
}
