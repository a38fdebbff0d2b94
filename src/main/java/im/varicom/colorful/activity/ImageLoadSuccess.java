package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.net.http.HttpClient;

/**
 * A picture was uploaded: the message that still waits for that file is sent with its address.
 */
class ImageLoadSuccess implements HttpClient.ImageUploadListener {

    private final ChatActivity activity;

    ImageLoadSuccess(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageUploaded(String path, String url) {
        for (MessageObj msg : activity.messages) {
            if (msg.content.body.type == 2 && path.equals(msg.content.body.imageUrl)
                    && !Boolean.TRUE.equals(msg.content.body.isFileUploadSuccess)) {
                msg.content.body.isFileUploadSuccess = true;
                activity.updateImageUrl(msg, url);
                return;
            }
        }
    }
}
