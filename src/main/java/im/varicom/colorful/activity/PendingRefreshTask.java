package im.varicom.colorful.activity;

/**
 * Shows what was sent from another screen's result, once the chat is back.
 */
class PendingRefreshTask extends ScrollToBottomTask {

    PendingRefreshTask(ChatActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
        super.run();
    }
}
