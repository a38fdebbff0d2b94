package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The camera could not be opened: the screen closes.
 */
class CameraOpenErrorListener extends DialogButtonListener {

    CameraOpenErrorListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
