package im.varicom.colorful.av.hls;

import android.os.AsyncTask;

/**
 * After a stop with the uploads dropped, waits for the encoding thread to end, then closes the screen.
 */
class StopUploadTask extends AsyncTask<Object, Void, Void> {

    private final HLSRecorderActivity activity;

    StopUploadTask(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        if (activity.encodeThread != null) {
            try {
                activity.encodeThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.dismissProgress();
        activity.finish();
    }
}
