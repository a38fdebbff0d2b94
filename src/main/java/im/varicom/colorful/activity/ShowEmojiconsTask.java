package im.varicom.colorful.activity;

/**
 * Opens the chat's emoji panel once the keyboard has gone.
 */
class ShowEmojiconsTask extends ShowEmojiconsRunnable {

    ShowEmojiconsTask(ChatActivity activity) {
        super(activity.emojiconsView);
    }
}
