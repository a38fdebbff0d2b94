package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * The device cannot record a live: the screen closes.
 */
class UnsupportedDeviceListener extends DialogButtonListener {

    UnsupportedDeviceListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
