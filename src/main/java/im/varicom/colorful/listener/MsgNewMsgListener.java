package im.varicom.colorful.listener;

import im.varicom.colorful.bean.MessageObj;

/**
 * Hears a message that another member sent, once it is stored; msg.myRoleId is the role that got it.
 */
public interface MsgNewMsgListener {

    void onNewMsg(MessageObj msg);
}
