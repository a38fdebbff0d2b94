package im.varicom.colorful.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The live started from this chat has begun: the live screen's broadcast carries the chat's
 * "current_time_flag" and the live message's "text", which is sent as a live message (type 10).
 */
class VideoLiveReceiver extends BroadcastReceiver {

    private final ChatActivity activity;

    VideoLiveReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.liveFlagTime != 0 && intent.getLongExtra("current_time_flag", 0) == activity.liveFlagTime) {
            activity.sendTypedText(10, intent.getStringExtra("text"));
        }
    }
}
