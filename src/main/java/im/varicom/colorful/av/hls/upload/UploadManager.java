/*
 * Keeps one upload in flight. addTask puts each task on a FIFO queue, next starts the head only
 * while current is null, and a success clears current and calls next, so files go out strictly in
 * turn. A failure leaves current set, which blocks the queue, and resends that same task after the
 * delay, with no limit on attempts. release cancels pending resends and the running request, and
 * empties the queue.
 */
package im.varicom.colorful.av.hls.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayDeque;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.net.http.HttpClient;

/**
 * Uploads a live's files one at a time, in the order they were added, to the API base URL. A failed
 * upload is told to the listener and tried again after RETRY_DELAY_MS. Its state lives on the main
 * thread; tasks may be added from any thread.
 */
public class UploadManager {

    static final long RETRY_DELAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<UploadTask> queue = new ArrayDeque<UploadTask>();
    /**
     * The task in flight or awaiting a resend; while it is non-null, next starts nothing else.
     */
    private UploadTask current;
    /**
     * Handle of the latest request, kept so release can cancel it.
     */
    private HttpHandler<String> running;
    private UploadListener listener;

    public void addTask(final UploadTask task) {
        Runnable add = new Runnable() {
            @Override
            public void run() {
                queue.add(task);
                next();
            }
        };
        // On the main thread the task is queued and started at once, so isIdle sees it right away.
        // Other threads post it instead, so queue and current are only touched on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            add.run();
        } else {
            handler.post(add);
        }
    }

    /** True when nothing is being uploaded or waiting; main thread only. */
    public boolean isIdle() {
        return current == null && queue.isEmpty();
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /** Drops the waiting tasks and the running upload. */
    public void release() {
        // A null token removes every posted callback, covering both pending resends and adds
        // posted from other threads.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        current = null;
        if (running != null) {
            running.cancel();
        }
    }

    private void next() {
        if (current == null && !queue.isEmpty()) {
            current = queue.poll();
            send(current);
        }
    }

    private void send(final UploadTask task) {
        final File file = new File(task.getFileName());
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", ColorfulApplication.getToken());
        params.addBodyParameter("roomNo", task.getRoomNo());
        params.addBodyParameter("taskType", String.valueOf(task.getTaskType()));
        params.addBodyParameter("index", String.valueOf(task.getSegmentIndex()));
        params.addBodyParameter("count", String.valueOf(task.getCount()));
        params.addBodyParameter("type", String.valueOf(task.getType()));
        params.addBodyParameter("name", file.getName());
        params.addBodyParameter("file", file);
        // elapsedRealtime is not moved by clock changes, so the reported duration is the true time
        // the upload took.
        final long start = SystemClock.elapsedRealtime();
        running = HttpClient.upload(ColorfulApplication.getApiBaseUrl() + "live/upload", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Cleared before the callback runs, so a task the callback adds on the
                        // main thread starts at once.
                        current = null;
                        if (task.getCallback() != null) {
                            task.getCallback().onUploaded(file.length(), SystemClock.elapsedRealtime() - start);
                        }
                        next();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (listener != null) {
                            listener.onRetry();
                        }
                        // The same task is resent on the main looper while current still holds it,
                        // so the queue keeps waiting.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                send(task);
                            }
                        }, RETRY_DELAY_MS);
                    }
                });
    }
}
