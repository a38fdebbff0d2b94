package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * The search in a chat's history, by its "channel_id" and "role_id" (plainest screen).
 */
public class ChatRecordSearchActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.search_msg;
    }
}
