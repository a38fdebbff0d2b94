package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * Tells the user that the message was not sent; its failure icon lets it be sent again.
 */
class SendFailureTask implements Runnable {

    private final ChatActivity activity;
    private final int text;

    SendFailureTask(ChatActivity activity, MessageObj msg) {
        this(activity, R.string.send_failed);
    }

    SendFailureTask(ChatActivity activity, int text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        ActivityUtil.showToast(activity, activity.getString(text));
    }
}
