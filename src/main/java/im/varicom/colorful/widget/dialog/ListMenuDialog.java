/*
 * Builds a Dialog whose content is a vertical LinearLayout made in code. create makes and shows it
 * and must run before addItem, which appends one button per call in call order.
 */
package im.varicom.colorful.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A menu of items, one under the other; it shows as soon as it is created.
 */
public class ListMenuDialog {

    private Dialog dialog;
    private LinearLayout items;

    public ListMenuDialog create(Context context) {
        dialog = new Dialog(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(items);
        dialog.show();
        return this;
    }

    public ListMenuDialog addItem(String text, View.OnClickListener listener) {
        Button item = new Button(dialog.getContext());
        item.setText(text);
        item.setOnClickListener(listener);
        // Added to the dialog that is already showing, so each item appears in the open menu.
        items.addView(item);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
