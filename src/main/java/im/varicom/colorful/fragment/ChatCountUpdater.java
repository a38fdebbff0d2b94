package im.varicom.colorful.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the count of unread chat messages and friend requests on the chat badge.
 */
class ChatCountUpdater implements Runnable {

    final ArticeInfoFragment fragment;
    private final int count;

    ChatCountUpdater(ArticeInfoFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        show(fragment.chatMsgCount, count);
    }

    static void show(TextView badge, int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }
}
