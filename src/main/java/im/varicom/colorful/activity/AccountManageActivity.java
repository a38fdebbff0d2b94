package im.varicom.colorful.activity;

/**
 * The account and its settings (plainest screen).
 */
public class AccountManageActivity extends PlainScreenActivity {
}
