/*
 * Scrolls the chat list to its last row by selecting index count minus one; an empty list gives
 * -1.
 */
package im.varicom.colorful.activity;

/**
 * Shows the latest message.
 */
class ScrollToBottomTask implements Runnable {

    final ChatActivity activity;

    ScrollToBottomTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
