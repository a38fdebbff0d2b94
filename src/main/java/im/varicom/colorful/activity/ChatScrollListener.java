package im.varicom.colorful.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the stored messages: the latest page when the list is first set up, an older page each time
 * the top is reached. At the bottom the list follows new messages again.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {

    private final ChatActivity activity;
    /** how many messages were shown when a page was last asked for */
    private int askedAt = -1;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.autoScroll = view.getLastVisiblePosition() >= view.getCount() - 1;
        if (activity.autoScroll) {
            activity.newMsgCount = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int shown = activity.messages.size();
        if (firstVisibleItem == 0 && shown != askedAt && activity.progressBar.getVisibility() != View.VISIBLE) {
            askedAt = shown;
            activity.loadMessages(activity.userId, activity.peerId, shown);
        }
    }
}
