package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.widget.dialog.ListMenuDialog;

/**
 * An item of a chat message's long-press menu: the menu closes and the item does its work on the message.
 */
abstract class MessageMenuListener implements View.OnClickListener {

    final ChatActivity activity;
    final ListMenuDialog menu;
    final MessageObj msg;

    MessageMenuListener(ChatActivity activity, ListMenuDialog menu, MessageObj msg) {
        this.activity = activity;
        this.menu = menu;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        onItem();
    }

    abstract void onItem();
}
