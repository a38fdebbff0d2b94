package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.net.http.HttpClient;

/**
 * A picture could not be uploaded: its message shows the failure icon.
 */
class ImageLoadFailure implements HttpClient.UploadFailListener {

    private final ChatActivity activity;
    private final MessageObj msg;

    ImageLoadFailure(ChatActivity activity, MessageObj msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onUploadFailed(String message) {
        msg.content.body.isShowFailureIcon = true;
        activity.refreshAdapter();
    }
}
