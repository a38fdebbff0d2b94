package im.varicom.colorful.util;

import com.lidroid.xutils.http.HttpHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running uploads of chat messages by their tempID: the handler that can cancel each, and the
 * callback that hears how its message ends.
 */
public final class UploadTaskManager {

    /** Hears whether the message of an upload was sent. */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private static final UploadTaskManager INSTANCE = new UploadTaskManager();

    public final Map<Long, HttpHandler> handlers = new ConcurrentHashMap<Long, HttpHandler>();
    private final Map<Long, Callback> callbacks = new ConcurrentHashMap<Long, Callback>();

    private UploadTaskManager() {
    }

    public static UploadTaskManager getInstance() {
        return INSTANCE;
    }

    public Callback getCallback(long tempId) {
        return callbacks.get(tempId);
    }

    public void putCallback(long tempId, Callback callback) {
        callbacks.put(tempId, callback);
    }

    public void removeCallback(long tempId) {
        callbacks.remove(tempId);
    }
}
