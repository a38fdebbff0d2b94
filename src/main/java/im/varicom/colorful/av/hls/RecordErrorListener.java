package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Recording failed and has stopped: the stop panel stays to leave from.
 */
class RecordErrorListener extends DialogButtonListener {

    RecordErrorListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, false);
    }
}
