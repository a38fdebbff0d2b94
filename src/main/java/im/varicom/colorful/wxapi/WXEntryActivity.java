package im.varicom.colorful.wxapi;

import android.app.Activity;
import android.os.Bundle;

import im.varicom.colorful.util.StatisticsUtils;

/**
 * The screen WeChat opens when a share is done: it reports the share that was started (its type, id
 * and channel) and closes.
 */
public class WXEntryActivity extends Activity {

    public static String shareType;
    public static String shareId;
    public static String shareChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtils.reportEvent(this, shareType, shareId + "_" + shareChannel);
        finish();
    }
}
