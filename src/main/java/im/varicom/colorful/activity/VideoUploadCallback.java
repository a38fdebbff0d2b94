package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;

/**
 * How a video message ends, registered anew for it.
 */
class VideoUploadCallback extends VideoUploadListener {

    VideoUploadCallback(ChatActivity activity, MessageObj msg) {
        super(activity, msg);
    }
}
