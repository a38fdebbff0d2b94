package im.varicom.colorful.av.hls;

import android.os.AsyncTask;

import im.varicom.colorful.av.hls.upload.UploadTaskStore;

/**
 * Looks for uploads of an offline live left on the phone; a new live waits until they are done.
 */
class DelayedStartTask extends AsyncTask<Object, Void, Boolean> {

    private final HLSRecorderActivity activity;

    DelayedStartTask(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return !UploadTaskStore.load().isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean pending) {
        if (pending) {
            activity.showUnfinishedUploadDialog();
        }
    }
}
