/*
 * Wraps a title-less Dialog built from dialog_confirm. create must run first, since every other
 * method uses the dialog it makes. Because create already shows the dialog, setMessage and
 * addButton change it while it is visible: they fill tvMessage and append buttons to llButtons in
 * call order.
 */
package im.varicom.colorful.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.varicom.company.pcom320.R;

/**
 * A message above a row of buttons; it shows as soon as it is created. Each button's listener does
 * what the button means, closing the dialog included.
 */
public class ConfirmDialog {

    private Dialog dialog;

    public ConfirmDialog create(Context context) {
        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.show();
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public ConfirmDialog setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        return this;
    }

    public ConfirmDialog addButton(String text, View.OnClickListener listener) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        // Added with width 0 and weight 1, so the buttons share the row equally; for example,
        // three buttons take a third each.
        button.setOnClickListener(listener);
        ((LinearLayout) dialog.findViewById(R.id.llButtons)).addView(button,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
