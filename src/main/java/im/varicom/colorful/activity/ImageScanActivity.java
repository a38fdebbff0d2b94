package im.varicom.colorful.activity;

/**
 * The scanner for codes to add friends and clubs by (plainest screen).
 */
public class ImageScanActivity extends PlainScreenActivity {
}
