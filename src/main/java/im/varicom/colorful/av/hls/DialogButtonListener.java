package im.varicom.colorful.av.hls;

import android.view.View;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * A button of one of the recorder's dialogs: it closes the dialog, and with closesScreen the screen.
 */
class DialogButtonListener implements View.OnClickListener {

    final HLSRecorderActivity activity;
    final ConfirmDialog dialog;
    private final boolean closesScreen;

    DialogButtonListener(HLSRecorderActivity activity, ConfirmDialog dialog, boolean closesScreen) {
        this.activity = activity;
        this.dialog = dialog;
        this.closesScreen = closesScreen;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (closesScreen) {
            activity.finish();
        }
    }
}
