package im.varicom.colorful.activity;

/**
 * Picks the chat to send an article ("news", "type" 3, "interest_name") or a card ("card_obj") to
 * (plainest screen).
 */
public class ChooseConversationActivity extends PlainScreenActivity {
}
