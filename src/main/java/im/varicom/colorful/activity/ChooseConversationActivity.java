package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * Picks the chat to send an article ("news", "type" 3, "interest_name") or a card ("card_obj") to
 * (plainest screen).
 */
public class ChooseConversationActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.choose_conversation_title;
    }
}
