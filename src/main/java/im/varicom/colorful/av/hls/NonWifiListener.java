package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Noted that the live goes over mobile data.
 */
class NonWifiListener extends DialogButtonListener {

    NonWifiListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, false);
    }
}
