/*
 * Holds, for the whole process, the last attached activity. A weak reference is used, so the
 * tracker itself does not keep a closed screen in memory.
 */
package im.varicom.colorful.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the screen that was shown last.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Starts empty, so get() returns null until attach is first called.
     */
    private WeakReference<Activity> current = new WeakReference<Activity>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }
}
