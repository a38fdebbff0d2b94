package im.varicom.colorful.activity;

/**
 * The pictures of the role "extra_role_id" (plainest screen).
 */
public class MyPhotoActivity extends PlainScreenActivity {
}
