package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.net.http.HttpClient;

/**
 * A recorded voice was uploaded: the message is sent and stored with its address; else it shows the
 * failure icon.
 */
class VoiceUploadCallback implements HttpClient.FileUploadListener {

    private final ChatActivity activity;
    private final MessageObj msg;

    VoiceUploadCallback(ChatActivity activity, MessageObj msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onUploaded(String[] urls) {
        msg.content.body.isFileUploadSuccess = true;
        activity.updateVoiceUrl(msg, urls[0]);
    }

    @Override
    public void onUploadFailed() {
        msg.content.body.isShowFailureIcon = true;
        activity.refreshAdapter();
    }
}
