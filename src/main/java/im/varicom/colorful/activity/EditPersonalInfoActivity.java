package im.varicom.colorful.activity;

/**
 * Editing the own profile (plainest screen).
 */
public class EditPersonalInfoActivity extends PlainScreenActivity {
}
