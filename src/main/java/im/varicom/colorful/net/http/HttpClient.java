package im.varicom.colorful.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.varicom.api.ApiClient;
import com.varicom.api.ApiException;
import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.util.LogUtils;

/**
 * Uploads files with their fields; an answer whose code is not 200 reaches the callback as a failure.
 */
public final class HttpClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Hears that a picture could not be uploaded. */
    public interface UploadFailListener {
        void onUploadFailed(String message);
    }

    /** Hears the uploaded pictures' addresses, in the order of their paths. */
    public interface UploadDoneListener {
        void onUploadDone(List<String> urls);
    }

    /** Hears that a chat picture was uploaded: its path and its address. */
    public interface ImageUploadListener {
        void onImageUploaded(String path, String url);
    }

    /** Hears a chat file upload: the addresses of its files, in their order, or its failure. */
    public interface FileUploadListener {
        void onUploaded(String[] urls);

        void onUploadFailed();
    }

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_VIDEO = 3;

    private HttpClient() {
    }

    public static HttpHandler<String> upload(String url, RequestParams params, final RequestCallBack<String> callback) {
        return new HttpUtils().post(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    checkAnswer(responseInfo.result);
                    callback.onSuccess(responseInfo);
                } catch (HttpException e) {
                    callback.onFailure(e, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }

    /** Uploads one file to the file server, on the calling thread, and returns its address. */
    public static String uploadFile(File file, int type) throws HttpException {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", ColorfulApplication.getToken());
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("file", file);
        JsonObject answer = checkAnswer(new HttpUtils().postSync(ColorfulApplication.getApiBaseUrl() + "upload/file",
                params).result);
        return answer.getAsJsonObject("data").get("url").getAsString();
    }

    /** Uploads the pictures one after another off the main thread; the listeners hear on the main thread. */
    public static void uploadImages(final List<String> paths, final UploadFailListener onFail,
                                    final UploadDoneListener onDone, int width, final int type, int height,
                                    String folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<String>();
                try {
                    for (String path : paths) {
                        urls.add(uploadFile(new File(path), type));
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onDone.onUploadDone(urls);
                        }
                    });
                } catch (final HttpException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onFail.onUploadFailed(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uploads a chat picture; each file is tried up to {@code maxRetry - retry + 1} times. The pictures
     * that were marked to go as originals are uploaded as they are, like the others.
     */
    public static HttpHandler<String> loadImage(final String path, final ImageUploadListener onDone,
                                                final UploadFailListener onFail, int width, int maxRetry, int retry,
                                                LinkedHashMap<Long, String> originals) {
        return uploadChatFiles(new String[]{path}, TYPE_IMAGE, maxRetry - retry + 1, new FileUploadListener() {
            @Override
            public void onUploaded(String[] urls) {
                onDone.onImageUploaded(path, urls[0]);
            }

            @Override
            public void onUploadFailed() {
                onFail.onUploadFailed(path);
            }
        });
    }

    /** Uploads a recorded voice message (despite the name); the listener gets its address. */
    public static HttpHandler<String> downloadVoice(String path, FileUploadListener listener, Integer voiceLength,
                                                    int maxRetry, int retry) {
        return uploadChatFiles(new String[]{path}, TYPE_VOICE, maxRetry - retry + 1, listener);
    }

    /** Uploads a video and its cover; the listener gets both addresses. Cancelling the handler stops it. */
    public static HttpHandler<String> uploadVideo(String videoPath, String imagePath, FileUploadListener listener,
                                                  int videoLength, int maxRetry, int retry) {
        return uploadChatFiles(new String[]{videoPath, imagePath}, TYPE_VIDEO, maxRetry - retry + 1, listener);
    }

    private static HttpHandler<String> uploadChatFiles(final String[] paths, final int type, final int tries,
                                                       final FileUploadListener listener) {
        final HttpHandler<String> handler = new HttpHandler<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] urls = new String[paths.length];
                boolean uploaded = true;
                for (int i = 0; i < paths.length && uploaded; i++) {
                    for (int attempt = 0; attempt < tries && urls[i] == null && !handler.isCancelled(); attempt++) {
                        try {
                            urls[i] = uploadFile(new File(paths[i]), type);
                        } catch (HttpException e) {
                            LogUtils.log("HttpClient", "upload failed: " + e.getMessage());
                        }
                    }
                    uploaded = urls[i] != null;
                }
                final boolean done = uploaded;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler.isCancelled()) {
                            return;
                        }
                        if (done) {
                            listener.onUploaded(urls);
                        } else {
                            listener.onUploadFailed();
                        }
                    }
                });
            }
        }).start();
        return handler;
    }

    /** The upload of one picture, to run as the API's requests run; the callback hears its address. */
    public static <C extends ResponseListener<String> & ResponseErrorListener> ApiRequest<String> uploadImage(
            final String path, final C callback, int width, int height, int quality) {
        return new ApiRequest<String>(null, callback, callback, String.class) {
            @Override
            protected String getPath() {
                return "upload/file";
            }

            @Override
            public Runnable perform(ApiClient client) {
                try {
                    final String url = uploadFile(new File(path), 1);
                    return new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(url);
                        }
                    };
                } catch (final HttpException e) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorResponse(new ApiException(-1, e.getMessage()));
                        }
                    };
                }
            }
        };
    }

    /** The answer's JSON when its code is 200. */
    private static JsonObject checkAnswer(String text) throws HttpException {
        try {
            JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
            if (answer.get("code").getAsInt() == 200) {
                return answer;
            }
            throw new HttpException(answer.get("message").getAsString());
        } catch (RuntimeException e) {
            throw new HttpException(text);
        }
    }
}
