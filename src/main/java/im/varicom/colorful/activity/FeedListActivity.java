package im.varicom.colorful.activity;

/**
 * The feeds of the role "id" (plainest screen).
 */
public class FeedListActivity extends PlainScreenActivity {
}
