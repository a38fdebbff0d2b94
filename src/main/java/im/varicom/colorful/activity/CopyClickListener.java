/*
 * Copies text to the clipboard from a long-press menu, then closes the menu. On the feed detail
 * screen the text is that of the long-pressed TextView; in chat it is the message's text body.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.widget.dialog.ListMenuDialog;
import im.varicom.company.pcom320.R;

/**
 * Copies the long-pressed text, or the text of the long-pressed chat message, to the clipboard.
 */
class CopyClickListener implements View.OnClickListener {

    private final Activity activity;
    private final ListMenuDialog menu;
    private final View text;
    private final CharSequence copied;

    CopyClickListener(CircleDetailActivity activity, ListMenuDialog menu, View text) {
        this.activity = activity;
        this.menu = menu;
        this.text = text;
        // The text is captured when the menu is built, so the copy holds what was shown at that
        // moment.
        this.copied = ((TextView) text).getText();
    }

    CopyClickListener(ChatActivity activity, ListMenuDialog menu, MessageObj msg) {
        this.activity = activity;
        this.menu = menu;
        // There is no view for a chat message, so onClick skips clearing the long_click tag.
        this.text = null;
        this.copied = msg.content.body.text;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label; only the text is stored.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, copied));
        if (text != null) {
            text.setTag(R.id.long_click, null);
        }
        menu.dismiss();
    }
}
