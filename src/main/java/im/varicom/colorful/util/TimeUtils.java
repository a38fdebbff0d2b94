package im.varicom.colorful.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** "yyyy-MM-dd HH:mm" in the device's time zone. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** ms since the epoch */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
