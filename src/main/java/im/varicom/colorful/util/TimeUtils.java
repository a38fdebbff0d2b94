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

    private static long last;

    /**
     * ms since the epoch; never the same twice in one run (a call in the same ms as the last gets the next ms),
     * so that it can key what is made in one go, such as the chunks of a long chat message.
     */
    public static synchronized long currentTime() {
        last = Math.max(last + 1, System.currentTimeMillis());
        return last;
    }
}
