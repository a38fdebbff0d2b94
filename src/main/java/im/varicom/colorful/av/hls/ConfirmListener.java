package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Offline lives still wait for upload: the screen closes.
 */
class ConfirmListener extends DialogButtonListener {

    ConfirmListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
