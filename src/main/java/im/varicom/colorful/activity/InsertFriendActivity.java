package im.varicom.colorful.activity;

/**
 * Adding friends (plainest screen). It is handed "new_friend", whether friend requests are waiting.
 */
public class InsertFriendActivity extends PlainScreenActivity {
}
