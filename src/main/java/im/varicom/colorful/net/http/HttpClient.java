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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;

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
