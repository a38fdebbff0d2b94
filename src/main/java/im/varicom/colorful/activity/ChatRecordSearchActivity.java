package im.varicom.colorful.activity;

/**
 * The search in a chat's history, by its "channel_id" and "role_id" (plainest screen).
 */
public class ChatRecordSearchActivity extends PlainScreenActivity {
}
