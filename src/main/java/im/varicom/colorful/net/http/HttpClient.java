package im.varicom.colorful.net.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Uploads files with their fields; an answer whose code is not 200 reaches the callback as a failure.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static HttpHandler<String> upload(String url, RequestParams params, final RequestCallBack<String> callback) {
        return new HttpUtils().post(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String message;
                try {
                    JsonObject answer = JsonParser.parseString(responseInfo.result).getAsJsonObject();
                    if (answer.get("code").getAsInt() == 200) {
                        callback.onSuccess(responseInfo);
                        return;
                    }
                    message = answer.get("message").getAsString();
                } catch (RuntimeException e) {
                    message = responseInfo.result;
                }
                callback.onFailure(new HttpException(message), message);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }
}
