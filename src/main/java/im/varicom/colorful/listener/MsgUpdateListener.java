package im.varicom.colorful.listener;

import im.varicom.colorful.bean.MessageObj;

/**
 * Hears that a stored message was updated: a message sent from another screen got the server's answer.
 */
public interface MsgUpdateListener {

    void onMsgUpdate(MessageObj msg);
}
