package im.varicom.colorful.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The profile changed elsewhere: it loads again now if it shows, else the next time it shows.
 */
final class ProfileUpdateReceiver extends BroadcastReceiver {

    private final ProfileFragment fragment;

    ProfileUpdateReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.pendingRefresh = true;
        fragment.onHiddenChanged(fragment.isHidden() || !fragment.isResumed());
    }
}
