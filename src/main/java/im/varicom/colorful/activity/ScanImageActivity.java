package im.varicom.colorful.activity;

/**
 * The picture viewer (plainest screen): shows what it is handed.
 */
public class ScanImageActivity extends PlainScreenActivity {
}
