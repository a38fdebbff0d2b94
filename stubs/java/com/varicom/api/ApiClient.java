/*
 * Stand-in for the maker's API SDK (not served by any registry): the client side only. It posts a
 * request's parameters as a form to the API base URL plus the request's path and unwraps the JSON
 * answer {"code": 200, "message": ..., "data": ...}; any other code becomes an ApiException.
 */
package com.varicom.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {

    public static final int CODE_OK = 200;

    private final String baseUrl;
    private final String token;

    public ApiClient(String baseUrl) {
        this(baseUrl, null);
    }

    /** A client of the signed-in session: requests made from it carry its token. */
    public ApiClient(String baseUrl, String token) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Posts the parameters to baseUrl + path and returns the answer's "data" element. */
    public JsonElement post(String path, Map<String, String> params) throws ApiException {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = read(in);
            connection.disconnect();
        } catch (IOException e) {
            throw new ApiException(-1, "网络异常，请稍后重试");
        }
        JsonObject answer;
        try {
            answer = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(-2, "数据解析失败");
        }
        int code = answer.has("code") ? answer.get("code").getAsInt() : -2;
        if (code != CODE_OK) {
            String message = answer.has("message") ? answer.get("message").getAsString() : "请求失败";
            throw new ApiException(code, message);
        }
        return answer.get("data");
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
