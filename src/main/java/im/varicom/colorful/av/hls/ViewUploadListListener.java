package im.varicom.colorful.av.hls;

import android.content.Intent;
import android.view.View;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Offline lives still wait for upload: their upload list opens instead of the recorder.
 */
class ViewUploadListListener extends DialogButtonListener {

    ViewUploadListListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HLSUploadActivity.class));
        super.onClick(v);
    }
}
