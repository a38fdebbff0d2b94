package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Adding friends (plainest screen). It is handed "new_friend", whether friend requests are waiting,
 * and hands back "new_friend" false: once opened, they count as seen.
 */
public class InsertFriendActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("new_friend", false));
    }
}
