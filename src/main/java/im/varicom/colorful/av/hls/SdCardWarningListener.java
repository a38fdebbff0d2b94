package im.varicom.colorful.av.hls;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * No SD card is mounted: the screen closes.
 */
class SdCardWarningListener extends DialogButtonListener {

    SdCardWarningListener(HLSRecorderActivity activity, ConfirmDialog dialog) {
        super(activity, dialog, true);
    }
}
