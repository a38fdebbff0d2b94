package im.varicom.colorful.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back does not close the welcome dialog: its close button or its confirm button does.
 */
final class WelcomeDialogKeyListener implements DialogInterface.OnKeyListener {

    private final MainActivity activity;

    WelcomeDialogKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
