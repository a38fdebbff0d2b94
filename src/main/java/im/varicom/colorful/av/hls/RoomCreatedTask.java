package im.varicom.colorful.av.hls;

import android.view.View;

import im.varicom.company.pcom320.R;

/**
 * A second after an online room opens, its comments and comment box show.
 */
class RoomCreatedTask implements Runnable {

    private final HLSRecorderActivity activity;

    RoomCreatedTask(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.offline) {
            activity.findViewById(R.id.commentFrameLayout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.commentInputFrameLayout).setVisibility(View.VISIBLE);
        }
    }
}
