package im.varicom.colorful.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage events for the analytics service.
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
