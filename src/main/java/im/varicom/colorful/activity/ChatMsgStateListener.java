package im.varicom.colorful.activity;

import im.varicom.colorful.listener.MsgStateListener;

/**
 * Redraws the chat's messages when the message server comes or goes.
 */
class ChatMsgStateListener implements MsgStateListener {

    private final ChatActivity activity;

    ChatMsgStateListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean connected) {
        activity.refreshAdapter();
    }
}
