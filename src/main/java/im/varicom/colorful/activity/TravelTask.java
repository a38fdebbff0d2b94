package im.varicom.colorful.activity;

/**
 * Leaves the chat once the user has travelled to the other world: the app goes on in that world.
 */
class TravelTask implements Runnable {

    private final ChatActivity activity;

    TravelTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
