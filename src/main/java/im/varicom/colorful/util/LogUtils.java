/*
 * Thin static wrappers over android.util.Log: debug writes at DEBUG level and log at INFO level.
 */
package im.varicom.colorful.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
