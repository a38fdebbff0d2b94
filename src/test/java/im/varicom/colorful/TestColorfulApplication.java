package im.varicom.colorful;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.varicom.server.BackendServer;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.util.PlayProgressStore;


/**
 * The app as tests start it: its API base URL setting points at the backend replacement, started once
 * in-process on a free port and holding only its seed data when each test starts.
 */
public class TestColorfulApplication extends ColorfulApplication {

    private static BackendServer backend;

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    @Override
    public void onCreate() {
        try {
            backend().reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PlayProgressStore.putString(KEY_API_BASE_URL, backend().getBaseUrl());
        // Earlier tests' receivers hear nothing more.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        super.onCreate();
    }

    /** Runs what background work posts to the main thread until {@code done} holds; fails after 10 s. */
    public static void awaitMainThread(BooleanSupplier done) {
        ShadowPausedLooper mainLooper = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        mainLooper.idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            mainLooper.poll(Math.max(1, deadline - System.currentTimeMillis()));
            mainLooper.idle();
        }
        org.junit.Assert.assertTrue("never held", done.getAsBoolean());
    }
}
