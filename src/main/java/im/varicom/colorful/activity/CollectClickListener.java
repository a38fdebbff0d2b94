/*
 * A message menu entry that passes its message to the chat screen's collectMessage; the screen,
 * menu and message are held by MessageMenuListener.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.widget.dialog.ListMenuDialog;

/**
 * Adds the message to the role's favourites.
 */
class CollectClickListener extends MessageMenuListener {

    CollectClickListener(ChatActivity activity, ListMenuDialog menu, MessageObj msg) {
        super(activity, menu, msg);
    }

    @Override
    void onItem() {
        activity.collectMessage(msg);
    }
}
