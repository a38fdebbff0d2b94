package im.varicom.colorful.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the app's events to the analytics service, and to the log.
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static void reportEvent(Context context, String type, String name) {
        LogUtils.debug("Statistics", type + " " + name);
        MobclickAgent.onEvent(context, type, name);
    }
}
