/*
 * Builds a plain vertical screen in code: the launch extras shown as text, a clear button and a
 * leave button. Clearing deletes the stored messages of the current role for the given channel and
 * returns an OK result flagged isClearMsgs. Leaving does nothing here except return an OK result
 * flagged isQuitGroup. Subclasses show the leave button by overriding canQuit.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.company.pcom320.R;

/**
 * The details of a private chat ("channel_id", with the peer as "obj"): clearing its messages deletes
 * the stored ones and hands back "isClearMsgs". Group and club chats can also be left ("isQuitGroup").
 */
public class ChatSettingActivity extends NavigationActivity {

    private Button clearButton;
    private Button quitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        // String.valueOf prints the extras Bundle as it is, or "null" when there are no extras.
        info.setText(String.valueOf(getIntent().getExtras()));
        clearButton = new Button(this);
        clearButton.setText(R.string.clear_messages);
        // Both buttons go to this screen's onClick, which tells them apart by identity.
        clearButton.setOnClickListener(this);
        quitButton = new Button(this);
        quitButton.setText(R.string.quit_group);
        quitButton.setOnClickListener(this);
        // canQuit is asked during onCreate, so a subclass's answer cannot depend on state set
        // later.
        quitButton.setVisibility(canQuit() ? View.VISIBLE : View.GONE);
        content.addView(info);
        content.addView(clearButton);
        content.addView(quitButton);
        setContentView(content);
        setNavigationTitle(getString(R.string.chat_setting_title));
    }

    /** Whether the chat can be left. */
    protected boolean canQuit() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == clearButton) {
            // Uses the role that is current at click time; a null channel_id extra is passed on
            // unchanged.
            MessageDao.clear(ColorfulApplication.getCurrentRole().getId(), getIntent().getStringExtra("channel_id"));
            setResult(RESULT_OK, new Intent().putExtra("isClearMsgs", true));
            finish();
        } else if (v == quitButton) {
            setResult(RESULT_OK, new Intent().putExtra("isQuitGroup", true));
            finish();
        }
    }
}
