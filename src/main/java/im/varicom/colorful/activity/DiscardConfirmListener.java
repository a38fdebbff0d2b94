/*
 * Confirm button of the discard dialog. It dismisses the dialog, then finishes the publish screen.
 */
package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Discards the edit and closes the screen.
 */
class DiscardConfirmListener extends DialogDismissListener {

    private final CirclePublishActivity activity;

    DiscardConfirmListener(CirclePublishActivity activity, ConfirmDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        super.onClick(v);
        activity.finish();
    }
}
