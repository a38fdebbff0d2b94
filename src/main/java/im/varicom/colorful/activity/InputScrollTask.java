package im.varicom.colorful.activity;

/**
 * Shows the latest message once the input box was tapped.
 */
class InputScrollTask extends ScrollToBottomTask {

    InputScrollTask(ChatActivity activity) {
        super(activity);
    }
}
