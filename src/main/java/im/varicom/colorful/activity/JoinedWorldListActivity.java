package im.varicom.colorful.activity;

/**
 * The interest worlds of the account "user_id" (plainest screen).
 */
public class JoinedWorldListActivity extends PlainScreenActivity {
}
