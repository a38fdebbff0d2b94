package im.varicom.colorful.activity;

import im.varicom.colorful.net.http.HttpClient;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.PublishStateUtils;

/**
 * A picture could not be uploaded: the progress ends and the user is told.
 */
class ImageUploadFailListener implements HttpClient.UploadFailListener {

    private final CirclePublishActivity activity;

    ImageUploadFailListener(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadFailed(String message) {
        activity.dismissProgress();
        PublishStateUtils.onPublishFinish();
        ActivityUtil.showToast(activity, message);
    }
}
