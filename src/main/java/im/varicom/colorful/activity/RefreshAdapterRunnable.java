/*
 * Tells the chat screen's message adapter that its data changed, so the list redraws whenever this
 * runs.
 */
package im.varicom.colorful.activity;

/**
 * Redraws the messages.
 */
class RefreshAdapterRunnable implements Runnable {

    private final ChatActivity activity;

    RefreshAdapterRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
