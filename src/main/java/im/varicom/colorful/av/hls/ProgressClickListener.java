package im.varicom.colorful.av.hls;

import android.view.View;

/**
 * Keeps taps on the upload progress panel from reaching the screen below it.
 */
class ProgressClickListener implements View.OnClickListener {

    private final HLSRecorderActivity activity;

    ProgressClickListener(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
