/*
 * Ties one sent message to the message queue's send callback, so that when the server answers,
 * ChatActivity.dealSendMsgResult receives both the original message and the server's reply.
 */
package im.varicom.colorful.activity;

import com.varicom.metallica.protocol.MetallicaMessage;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.queue.MessageQueue;

/**
 * The message server's answer to a message sent from the chat.
 */
class SendResultCallback implements MessageQueue.SendCallback {

    private final ChatActivity activity;
    private final MessageObj sendMsg;

    SendResultCallback(ChatActivity activity, MessageObj sendMsg) {
        this.activity = activity;
        this.sendMsg = sendMsg;
    }

    @Override
    public void onResult(MetallicaMessage.Message message) {
        activity.dealSendMsgResult(sendMsg, message);
    }
}
