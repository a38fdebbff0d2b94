package im.varicom.colorful.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import im.varicom.colorful.widget.dialog.ListMenuDialog;
import im.varicom.company.pcom320.R;

/**
 * Copies the long-pressed text to the clipboard.
 */
class CopyClickListener implements View.OnClickListener {

    private final CircleDetailActivity activity;
    private final ListMenuDialog menu;
    private final View text;

    CopyClickListener(CircleDetailActivity activity, ListMenuDialog menu, View text) {
        this.activity = activity;
        this.menu = menu;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextView) text).getText()));
        text.setTag(R.id.long_click, null);
        menu.dismiss();
    }
}
