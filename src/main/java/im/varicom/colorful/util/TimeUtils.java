package im.varicom.colorful.util;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** ms since the epoch */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
