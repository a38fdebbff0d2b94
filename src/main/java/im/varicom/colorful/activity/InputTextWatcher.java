package im.varicom.colorful.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import im.varicom.colorful.listener.SimpleTextWatcher;

/**
 * With text the send button takes the place of the more button. An "@" typed in a group or club chat
 * opens the contacts to pick whom to mention (request 108).
 */
class InputTextWatcher extends SimpleTextWatcher {

    private final ChatActivity activity;

    InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1 && s.charAt(start) == '@' && activity.chatType != 1) {
            activity.startActivityForResult(new Intent(activity, ContactSendActivity.class).putExtra("type", 3), 108);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.length() == 0;
        activity.sendView.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
