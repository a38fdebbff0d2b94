package im.varicom.colorful.av.hls;

import android.view.View;
import android.view.WindowManager;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The live ends: recording stops, the stop panel shows, and the screen may sleep again.
 */
class ConfirmEndListener extends DialogButtonListener {

    ConfirmEndListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.stopRecording(false);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
