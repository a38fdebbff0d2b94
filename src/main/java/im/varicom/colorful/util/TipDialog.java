/*
 * Shows a plain dialog that holds one padded TextView, and dismisses it after a delay posted on a
 * Handler.
 */
package im.varicom.colorful.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

/**
 * A tip that closes itself after a while.
 */
public class TipDialog {

    private final Dialog dialog;
    private final TextView message;

    public TipDialog(Context context) {
        dialog = new Dialog(context);
        message = new TextView(context);
        message.setPadding(40, 40, 40, 40);
        dialog.setContentView(message);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void show(long durationMillis) {
        dialog.show();
        // Handler() binds to the calling thread's Looper, so show must be called on a thread that
        // has one, such as the UI thread; the dismissal runs there after durationMillis.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, durationMillis);
    }
}
