/*
 * Cancel button of the publish screen's discard dialog; it only closes the dialog.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Keeps editing.
 */
class DiscardCancelListener extends DialogDismissListener {

    DiscardCancelListener(CirclePublishActivity activity, ConfirmDialog dialog) {
        super(dialog);
    }
}
