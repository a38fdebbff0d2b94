package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The codec could not be loaded: the screen closes.
 */
class CodecLoadErrorListener extends DialogButtonListener {

    CodecLoadErrorListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
