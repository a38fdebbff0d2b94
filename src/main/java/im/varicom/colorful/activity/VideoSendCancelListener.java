package im.varicom.colorful.activity;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Does not send the video off Wi-Fi.
 */
class VideoSendCancelListener extends DialogDismissListener {

    VideoSendCancelListener(CirclePublishActivity activity, ConfirmDialog dialog) {
        super(dialog);
    }
}
