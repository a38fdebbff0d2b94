package im.varicom.colorful.activity;

/**
 * Publishing a meet-up (plainest screen).
 */
public class PublishTogertherActivity extends PlainScreenActivity {
}
