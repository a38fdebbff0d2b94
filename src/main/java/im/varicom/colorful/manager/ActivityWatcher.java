package im.varicom.colorful.manager;

/**
 * Knows the screen that was shown last, for the parts that watch the app's screens.
 */
public class ActivityWatcher extends ActivityTracker {

    private static final ActivityWatcher INSTANCE = new ActivityWatcher();

    public static ActivityWatcher getInstance() {
        return INSTANCE;
    }
}
