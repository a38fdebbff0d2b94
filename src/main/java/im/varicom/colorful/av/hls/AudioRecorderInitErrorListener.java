package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The microphone could not be set up: the screen closes.
 */
class AudioRecorderInitErrorListener extends DialogButtonListener {

    AudioRecorderInitErrorListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
