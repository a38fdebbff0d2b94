package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The camera could not show its preview: the screen closes.
 */
class CameraPreviewErrorListener extends DialogButtonListener {

    CameraPreviewErrorListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
