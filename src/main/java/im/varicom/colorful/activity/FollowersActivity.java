package im.varicom.colorful.activity;

/**
 * The roles that the role "extra_role_id" follows (plainest screen).
 */
public class FollowersActivity extends PlainScreenActivity {
}
