package im.varicom.colorful.activity.runing;

import android.os.Handler;
import android.os.Looper;

/**
 * The ride screen's queue of timed tasks, on the main thread.
 */
class RunHandler extends Handler {

    RunHandler(MainRunActivity activity) {
        super(Looper.getMainLooper());
    }
}
