/*
 * Resends a failed chat message from its dialog: the dialog closes, the failure icon is cleared,
 * the message takes one of four activity calls by body type and media url, and then the list is
 * redrawn.
 */
package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.bean.MessageBody;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Sends the failed message again; a picture, voice or video that is still a file here is uploaded first.
 */
class ResendClickListener extends DialogDismissListener {

    private final ChatActivity activity;
    private final MessageObj msg;

    ResendClickListener(ChatActivity activity, ConfirmDialog dialog, MessageObj msg) {
        super(dialog);
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        MessageBody body = msg.content.body;
        body.isShowFailureIcon = false;
        // Type 2 with imageUrl "/sdcard/a.jpg" goes to downloadImage, while an imageUrl starting
        // with "http" falls through to sendObjToServer.
        if (body.type == 2 && !body.imageUrl.startsWith("http")) {
            activity.downloadImage(msg);
        } else if (body.type == 3 && !body.voiceUrl.startsWith("http")) {
            activity.downloadVoice(msg);
        } else if (body.type == 4 && !body.videoUrl.startsWith("http")) {
            activity.uploadVideo(msg);
        } else {
            activity.sendObjToServer(msg);
        }
        activity.refreshAdapter();
    }
}
