package im.varicom.colorful.av.hls;

import android.view.View;

import im.varicom.colorful.util.ActivityUtil;

/**
 * A tap on the title panel puts the typing into the title, while it can be edited.
 */
class TitleClickListener implements View.OnClickListener {

    private final HLSRecorderActivity activity;

    TitleClickListener(HLSRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleEdit.isEnabled()) {
            activity.titleEdit.requestFocus();
            ActivityUtil.showKeyboard(activity);
        }
    }
}
