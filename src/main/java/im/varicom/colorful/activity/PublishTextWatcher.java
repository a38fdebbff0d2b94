package im.varicom.colorful.activity;

import android.text.Editable;
import android.text.TextUtils;

import im.varicom.colorful.listener.SimpleTextWatcher;

/**
 * Send is enabled while there is something to post, as when the screen opened.
 */
class PublishTextWatcher extends SimpleTextWatcher {

    private final CirclePublishActivity activity;

    PublishTextWatcher(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int type = activity.publishType;
        activity.setNavigationRightEnable(activity.imagePaths.size() > 0 || !TextUtils.isEmpty(s) || type == 3
                || type == 5 || type == 6 || type == 8);
    }
}
