/*
 * Menu action that removes one chat message from storage, by its temp id, and from the shown list,
 * then redraws the list.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.widget.dialog.ListMenuDialog;

/**
 * Deletes the one message, here and in storage.
 */
class DeleteOnlyClickListener extends MessageMenuListener {

    DeleteOnlyClickListener(ChatActivity activity, ListMenuDialog menu, MessageObj msg) {
        super(activity, menu, msg);
    }

    @Override
    void onItem() {
        MessageDao.deleteByTempId(msg.content.tempID);
        activity.messages.remove(msg);
        // Runs after the removal, so the activity works from the shortened list.
        activity.updateLastOtherMsgId();
        activity.adapter.notifyDataSetChanged();
    }
}
