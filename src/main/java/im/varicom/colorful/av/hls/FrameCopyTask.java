package im.varicom.colorful.av.hls;

import android.os.AsyncTask;

/**
 * Saves the live's first frame as the room's cover, then uploads it (or stores its upload offline).
 */
class FrameCopyTask extends AsyncTask<Void, Void, Boolean> {

    private final HLSRecorderActivity activity;
    private final byte[] frame;

    FrameCopyTask(HLSRecorderActivity activity, byte[] frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return activity.saveCover(frame);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            activity.enqueueFileUpload(activity.roomNo, HLSRecorderActivity.coverPath);
        }
    }
}
