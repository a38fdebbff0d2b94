package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The microphone could not start: the screen closes.
 */
class AudioStartErrorListener extends DialogButtonListener {

    AudioStartErrorListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
