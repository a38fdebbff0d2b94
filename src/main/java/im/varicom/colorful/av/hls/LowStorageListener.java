package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Too little room is left to record: the screen closes.
 */
class LowStorageListener extends DialogButtonListener {

    LowStorageListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
