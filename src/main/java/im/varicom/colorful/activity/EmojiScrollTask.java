package im.varicom.colorful.activity;

/**
 * Shows the latest message once the emoji panel was opened or closed.
 */
class EmojiScrollTask extends ScrollToBottomTask {

    EmojiScrollTask(ChatActivity activity) {
        super(activity);
    }
}
