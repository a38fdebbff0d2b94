package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;

/**
 * A voice message was downloaded without a view to animate: it is cached and played.
 */
class VoiceDownloadCallback extends VoicePlayDownloadCallback {

    VoiceDownloadCallback(ChatActivity activity, MessageObj msg, int delay) {
        super(activity, msg, delay, null);
    }
}
