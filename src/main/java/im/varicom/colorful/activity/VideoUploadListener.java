/*
 * Records how a chat video message's upload ended: success sets isFileUploadSuccess, failure sets
 * isShowFailureIcon, and both then hide the progress view and refresh the list.
 */
package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.util.UploadTaskManager;

/**
 * How a video message ends: its upload progress goes away, and a failed one shows the failure icon.
 */
class VideoUploadListener implements UploadTaskManager.Callback {

    private final ChatActivity activity;
    private final MessageObj msg;

    VideoUploadListener(ChatActivity activity, MessageObj msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onSuccess() {
        msg.content.body.isFileUploadSuccess = true;
        hideProgress();
    }

    @Override
    public void onFailure() {
        msg.content.body.isShowFailureIcon = true;
        hideProgress();
    }

    private void hideProgress() {
        // Progress views are tagged "video_progress" plus the tempID, so tempID 7 gives
        // "video_progress7"; when no view in the list carries that tag, only the refresh runs.
        View progress = activity.listView.findViewWithTag("video_progress" + msg.content.tempID);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        activity.refreshAdapter();
    }
}
