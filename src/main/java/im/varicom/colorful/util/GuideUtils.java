package im.varicom.colorful.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows each guide once: its text is the string resource named by its key.
 */
public final class GuideUtils {

    private GuideUtils() {
    }

    public static void showGuide(String key, Activity activity) {
        if (!PlayProgressStore.getBoolean(key, false)) {
            PlayProgressStore.putBoolean(key, true);
            int textId = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
            Toast.makeText(activity, textId, Toast.LENGTH_LONG).show();
        }
    }
}
