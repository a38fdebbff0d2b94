package im.varicom.colorful.queue;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.varicom.api.ApiException;
import com.varicom.metallica.protocol.MetallicaMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.MsgQueueObj;

/**
 * Sends messages to the message server one after another. The server's answer reaches the callback on
 * the main thread as a frame whose body holds "code" (200 when taken) and, when taken, the message's
 * "id" and "date". A task removed before its turn is not sent, and an answer that comes after the
 * session it was sent in has ended is dropped.
 */
public final class MessageQueue {

    /** Hears the answer to a queued message. */
    public interface SendCallback {
        void onResult(MetallicaMessage.Message message);
    }

    private static final MessageQueue INSTANCE = new MessageQueue();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Map<Long, MsgQueueObj> waiting = new ConcurrentHashMap<Long, MsgQueueObj>();

    private MessageQueue() {
    }

    public static MessageQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(final MsgQueueObj task, final SendCallback callback) {
        final String token = ColorfulApplication.getToken();
        waiting.put(task.getTempId(), task);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (waiting.get(task.getTempId()) != task) {
                    return;
                }
                final MetallicaMessage.Message answer = new MetallicaMessage.Message(send(token, task.getMsgObj()));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != null && token.equals(ColorfulApplication.getToken())) {
                            callback.onResult(answer);
                        }
                    }
                });
            }
        });
    }

    public void removeTask(long tempId) {
        waiting.remove(tempId);
    }

    private static JSONObject send(String token, JSONObject msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("msg", msg == null ? null : msg.toString());
        try {
            try {
                JsonElement data = ColorfulApplication.getApiClient().post("msg/send", params);
                return new JSONObject(data.toString()).put("code", 200);
            } catch (ApiException e) {
                return new JSONObject().put("code", e.getCode()).put("message", e.getMessage());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
