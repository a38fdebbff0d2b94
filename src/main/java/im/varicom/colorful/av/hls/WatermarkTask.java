/*
 * Copies a raw image resource to the recorder's watermarkPath on a background thread, in 8 KB
 * chunks. Afterwards, on the main thread, a failed copy shows the codec load error dialog, unless
 * the screen is already finishing.
 */
package im.varicom.colorful.av.hls;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import im.varicom.company.pcom320.R;

/**
 * Writes the watermark image that the encoder loads to watermarkPath; if it cannot be written, the
 * codec cannot be loaded and the screen says so.
 */
class WatermarkTask extends AsyncTask<Void, Void, Boolean> {

    private final HLSRecorderActivity activity;

    WatermarkTask(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            InputStream in = activity.getResources().openRawResource(R.drawable.video_watermark);
            OutputStream out = new FileOutputStream(activity.watermarkPath);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at the end of the resource, and each pass writes just the count
            // bytes read; a last read of 300 bytes writes 300, not 8192.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean written) {
        if (!written && !activity.isFinishing()) {
            activity.showCodecLoadErrorDialog();
        }
    }
}
