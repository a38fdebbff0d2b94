/*
 * Closes the end-live dialog only; the false flag keeps the screen and the recording going.
 */
package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The live goes on.
 */
class CancelEndListener extends DialogButtonListener {

    CancelEndListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, false);
    }
}
