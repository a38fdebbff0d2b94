package im.varicom.colorful.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The events of a role in an interest world (plainest screen).
 */
public class MyActivitiesActivity extends PlainScreenActivity {

    public static Intent newIntent(Context context, Long interestId, Long roleId, Long uid) {
        return new Intent(context, MyActivitiesActivity.class).putExtra("interestId", interestId)
                .putExtra("roleId", roleId).putExtra("uid", uid);
    }
}
