package im.varicom.colorful.av.hls;

import android.view.View;

/**
 * Keeps taps on the stop panel from reaching the preview below it.
 */
class UploadNoCompleteListener implements View.OnClickListener {

    private final HLSRecorderActivity activity;

    UploadNoCompleteListener(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
