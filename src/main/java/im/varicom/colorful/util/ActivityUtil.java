package im.varicom.colorful.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** Runs the task on the shared pool, so that tasks do not wait for each other. */
    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
