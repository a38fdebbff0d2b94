package im.varicom.colorful.activity;

/**
 * Shows the latest message once the keyboard has come up.
 */
class KeyboardScrollTask extends ScrollToBottomTask {

    KeyboardScrollTask(ChatActivity activity) {
        super(activity);
    }
}
