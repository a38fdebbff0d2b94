package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.widget.dialog.ConfirmDialog;
import im.varicom.company.pcom320.R;

/**
 * The server turned the message away: the user is asked whether to send it again.
 */
class ResendTask implements Runnable {

    private final ChatActivity activity;
    private final MessageObj msg;

    ResendTask(ChatActivity activity, MessageObj msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog().create(activity).setMessage(activity.getString(R.string.send_rejected));
        dialog.addButton("取消", new CancelResendListener(activity, dialog))
                .addButton("重发", new ResendClickListener(activity, dialog, msg));
    }
}
