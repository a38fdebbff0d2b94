package im.varicom.colorful.activity;

/**
 * The own pictures ("FolderType" 1) or videos (2) (plainest screen).
 */
public class MyAllVideoActivity extends PlainScreenActivity {
}
