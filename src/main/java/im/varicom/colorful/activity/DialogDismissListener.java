package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * A dialog button that only closes its dialog.
 */
class DialogDismissListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    DialogDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
