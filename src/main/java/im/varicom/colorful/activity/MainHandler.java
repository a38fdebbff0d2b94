package im.varicom.colorful.activity;

/**
 * Runs what follows the message server's answers on the main thread.
 */
class MainHandler extends UiHandler {

    MainHandler(ChatActivity activity) {
        super(activity);
    }
}
