/*
 * Downloads one URL to a file path on a new thread using HttpURLConnection, then reports the
 * result on the main thread. download returns a fresh HttpHandler at once. The worker copies the
 * response body into the target file and posts the outcome. Cancelling the handler only silences
 * the callback; it does not stop the transfer. A non-200 status or an IOException deletes the file
 * and reports a failure.
 */
package im.varicom.colorful.network.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file off the main thread; the callback hears on the main thread unless the download was
 * cancelled.
 */
public final class HttpDownloader {

    /** Hears the downloaded file, or the failure. */
    public interface DownloadCallback {
        void onDownloaded(File file);

        void onDownloadFailed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpDownloader() {
    }

    public static HttpHandler<File> download(final String url, final String targetPath, final DownloadCallback callback) {
        // Serves only as a cancel flag, which the posted result checks.
        final HttpHandler<File> handler = new HttpHandler<File>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(targetPath);
                boolean done;
                try {
                    save((HttpURLConnection) new URL(url).openConnection(), file);
                    done = true;
                } catch (IOException e) {
                    // On failure the target file is deleted, so no half-written file stays behind;
                    // a file that was already at that path is removed as well.
                    file.delete();
                    done = false;
                }
                // Copied into a final local so that the posted Runnable can capture it.
                final boolean downloaded = done;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked on the main thread at delivery time, so a cancel
                        // made at any point before then keeps the callback silent.
                        if (handler.isCancelled()) {
                            return;
                        }
                        if (downloaded) {
                            callback.onDownloaded(file);
                        } else {
                            callback.onDownloadFailed();
                        }
                    }
                });
            }
        }).start();
        return handler;
    }

    private static void save(HttpURLConnection connection, File file) throws IOException {
        // Only 200 counts as success. A 404, for example, throws an IOException with the message
        // HTTP 404, and download reports that as a failure.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        // Creates any missing parent folders before FileOutputStream opens the file.
        file.getParentFile().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int count;
        // Copies the body in chunks of up to 8192 bytes until read returns -1 at the end of the
        // stream.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.close();
        in.close();
        connection.disconnect();
    }
}
