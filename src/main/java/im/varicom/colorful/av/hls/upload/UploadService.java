package im.varicom.colorful.av.hls.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps a live's uploads going while the recorder binds it, and after (it is also started).
 * Stopping it drops the uploads.
 */
public class UploadService extends Service {

    /** Hands the bound service to the recorder. */
    public class UploadBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    private final IBinder binder = new UploadBinder();
    private UploadManager uploadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        uploadManager = new UploadManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        uploadManager.release();
        super.onDestroy();
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }
}
