package im.varicom.colorful.activity;

/**
 * The comments on the own feeds (plainest screen).
 */
public class FeedCommentListActivity extends PlainScreenActivity {
}
