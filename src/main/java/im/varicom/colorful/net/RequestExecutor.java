package im.varicom.colorful.net;

import android.os.Handler;
import android.os.Looper;

import com.varicom.api.ApiRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * Runs requests off the main thread against the API base URL and delivers their answers on the main thread.
 */
public final class RequestExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RequestExecutor() {
    }

    public static void execute(ApiRequest<?> request) {
        execute(request, null);
    }

    /** {@code afterDelivery}, when given, runs on the main thread right after the listener. */
    public static void execute(final ApiRequest<?> request, final Runnable afterDelivery) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Runnable delivery = request.perform(ColorfulApplication.getApiClient());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.run();
                        if (afterDelivery != null) {
                            afterDelivery.run();
                        }
                    }
                });
            }
        });
    }
}
