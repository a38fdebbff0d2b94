/*
 * Hides the chat screen's other-world mention view when run, and touches nothing else on the
 * screen.
 */
package im.varicom.colorful.activity;

import android.view.View;

/**
 * Hides the other-world mention.
 */
class HideMentionTask implements Runnable {

    private final ChatActivity activity;

    HideMentionTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.otherWorldMentionView.setVisibility(View.GONE);
    }
}
