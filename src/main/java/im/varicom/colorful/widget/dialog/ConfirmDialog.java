package im.varicom.colorful.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.varicom.company.pcom320.R;

/**
 * A message above a row of buttons. with() makes and shows the dialog; each button's listener does
 * what the button means, closing the dialog included.
 */
public class ConfirmDialog {

    private Dialog dialog;
    private TextView message;
    private LinearLayout buttons;

    public ConfirmDialog with(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        message = (TextView) dialog.findViewById(R.id.confirmMessage);
        buttons = (LinearLayout) dialog.findViewById(R.id.confirmButtons);
        dialog.show();
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public ConfirmDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public ConfirmDialog addButton(String label, View.OnClickListener listener) {
        Button button = new Button(dialog.getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
