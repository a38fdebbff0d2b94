package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.net.http.HttpClient;
import im.varicom.colorful.util.UploadTaskManager;

/**
 * A video and its cover were uploaded: the message is sent with their addresses. If the upload failed
 * the message's upload callback hears it and the message shows the failure icon.
 */
class VideoUploadResultCallback implements HttpClient.FileUploadListener {

    private final ChatActivity activity;
    private final MessageObj msg;

    VideoUploadResultCallback(ChatActivity activity, MessageObj msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onUploaded(String[] urls) {
        UploadTaskManager.getInstance().handlers.remove(msg.content.tempID);
        msg.content.body.isFileUploadSuccess = true;
        activity.updateVideoUrl(msg, urls[0], urls[1]);
    }

    @Override
    public void onUploadFailed() {
        UploadTaskManager manager = UploadTaskManager.getInstance();
        manager.handlers.remove(msg.content.tempID);
        if (manager.getCallback(msg.content.tempID) != null) {
            manager.getCallback(msg.content.tempID).onFailure();
        }
        manager.removeCallback(msg.content.tempID);
    }
}
