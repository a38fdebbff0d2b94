package im.varicom.colorful.activity;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Leaves the failed message as it is.
 */
class CancelResendListener extends DialogDismissListener {

    CancelResendListener(ChatActivity activity, ConfirmDialog dialog) {
        super(dialog);
    }
}
