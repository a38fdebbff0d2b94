package im.varicom.colorful.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.company.pcom320.R;

/**
 * News from another of the user's interest worlds: the dot by the interest-switch button shows, now and
 * at the next start, until that button is tapped.
 */
final class RedDotReceiver extends BroadcastReceiver {

    private final MainActivity activity;

    RedDotReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayProgressStore.putBoolean("topLeftRedDot", true);
        activity.findViewById(R.id.ivOtherWorldMsg).setVisibility(View.VISIBLE);
    }
}
