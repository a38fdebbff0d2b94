package im.varicom.colorful.fragment;

import android.content.DialogInterface;

/**
 * The share dialog has closed; it leaves nothing to undo.
 */
class ShareDialogDismissListener implements DialogInterface.OnDismissListener {

    final ArticeInfoFragment fragment;

    ShareDialogDismissListener(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
