package im.varicom.colorful.activity;

/**
 * The friend request to the role "role_id", with its message (plainest screen).
 */
public class VerifyActivity extends PlainScreenActivity {
}
