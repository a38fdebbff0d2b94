/*
 * Small working replacement for xUtils (not served by any registry): sends request params as a
 * multipart/form-data POST and reads the answer text.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class MultipartPost {

    private MultipartPost() {
    }

    public static ResponseInfo<String> send(String url, RequestParams params) throws HttpException {
        String boundary = "----xutils" + System.nanoTime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> field : params.fields.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + field.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> file : params.files.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                copy(new FileInputStream(file.getValue()), out);
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
            out.close();
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new HttpException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(connection.getInputStream(), body);
            return new ResponseInfo<String>(status, body.toString("UTF-8"));
        } catch (IOException e) {
            throw new HttpException(e.getMessage());
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
    }
}
