/*
 * Binds the recorder to the upload service. On connect it stores the service in the recorder's
 * uploadService field and makes the recorder the manager's retry listener. On disconnect it clears
 * that field, so the recorder must check it for null.
 */
package im.varicom.colorful.av.hls;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import im.varicom.colorful.av.hls.upload.UploadService;

/**
 * Hands the bound upload service to the recorder, which then hears of retried uploads.
 */
class UploadServiceConnection implements ServiceConnection {

    private final HLSRecorderActivity activity;

    UploadServiceConnection(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.uploadService = ((UploadService.UploadBinder) service).getService();
        // The manager keeps a single listener field, so this replaces any listener set before.
        activity.uploadService.getUploadManager().setUploadListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.uploadService = null;
    }
}
