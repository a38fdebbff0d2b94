package im.varicom.colorful.activity;

/**
 * A web page, by its "url" (plainest screen).
 */
public class WebActivity extends PlainScreenActivity {
}
