/*
 * Cancel button of the comment delete dialog; it only dismisses the dialog.
 */
package im.varicom.colorful.activity;

import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Keeps the comment.
 */
class DeleteCancelClickListener extends DialogDismissListener {

    DeleteCancelClickListener(CircleDetailActivity activity, ConfirmDialog dialog) {
        super(dialog);
    }
}
