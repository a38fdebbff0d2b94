package im.varicom.colorful.activity;

/**
 * The videos of the role "extra_role_id" (plainest screen).
 */
public class MyVideoActivity extends PlainScreenActivity {
}
