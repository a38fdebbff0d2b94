package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.adapter.MessageAdapter;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.widget.dialog.ListMenuDialog;

/**
 * Starts choosing the messages to delete, with this one ticked: the input bar gives way to the delete
 * button.
 */
class DeleteClickListener extends MessageMenuListener {

    DeleteClickListener(ChatActivity activity, ListMenuDialog menu, MessageObj msg) {
        super(activity, menu, msg);
    }

    @Override
    void onItem() {
        for (MessageObj shown : activity.messages) {
            shown.content.body.isChecked = null;
        }
        msg.content.body.isChecked = true;
        activity.adapter.selectedCount = 1;
        MessageAdapter.isMultiSelect = true;
        activity.bottomView.setVisibility(View.GONE);
        activity.deleteView.setVisibility(View.VISIBLE);
        activity.setNavigationRightTextVisible(false);
        activity.adapter.notifyDataSetChanged();
    }
}
