package im.varicom.colorful.activity;

/**
 * Shows the latest message once the more panel was opened or closed.
 */
class MoreScrollTask extends ScrollToBottomTask {

    MoreScrollTask(ChatActivity activity) {
        super(activity);
    }
}
