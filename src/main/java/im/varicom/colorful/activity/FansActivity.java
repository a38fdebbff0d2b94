package im.varicom.colorful.activity;

/**
 * The fans of the role "extra_role_id" (plainest screen).
 */
public class FansActivity extends PlainScreenActivity {
}
