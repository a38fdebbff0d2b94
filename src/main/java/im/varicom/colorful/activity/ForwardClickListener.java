package im.varicom.colorful.activity;

import android.content.Intent;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.widget.dialog.ListMenuDialog;

/**
 * Picks where the message goes (request 107); its body travels as "obj", without its state here.
 */
class ForwardClickListener extends MessageMenuListener {

    ForwardClickListener(ChatActivity activity, ListMenuDialog menu, MessageObj msg) {
        super(activity, menu, msg);
    }

    @Override
    void onItem() {
        activity.startActivityForResult(new Intent(activity, ContactSendActivity.class).putExtra("type", 2)
                .putExtra("obj", JsonUtil.toJson(ChatActivity.copyMessage(msg).content.body)), 107);
    }
}
