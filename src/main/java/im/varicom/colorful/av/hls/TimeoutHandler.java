package im.varicom.colorful.av.hls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 closes a recorder screen on which no live was started in time.
 */
class TimeoutHandler extends Handler {

    private final HLSRecorderActivity activity;

    TimeoutHandler(HLSRecorderActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.finish();
        }
    }
}
