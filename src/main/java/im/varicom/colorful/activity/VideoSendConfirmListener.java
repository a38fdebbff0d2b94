/*
 * Confirms sending a circle video off Wi-Fi. It captures the post's belongId, location choice,
 * coordinates and text when the dialog is built, and on tap closes the dialog and calls
 * sendVideoRequest.
 */
package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Sends the video off Wi-Fi all the same.
 */
class VideoSendConfirmListener extends DialogDismissListener {

    private final CirclePublishActivity activity;
    private final Long belongId;
    private final boolean shouldUploadLocation;
    private final float latitude;
    private final float longitude;
    private final String text;

    VideoSendConfirmListener(CirclePublishActivity activity, ConfirmDialog dialog, Long belongId,
                             boolean shouldUploadLocation, float latitude, float longitude, String text) {
        super(dialog);
        this.activity = activity;
        this.belongId = belongId;
        this.shouldUploadLocation = shouldUploadLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The platform is fixed as "android", and the club flag is read from the activity at tap
        // time, not captured.
        activity.sendVideoRequest("android", belongId, shouldUploadLocation, latitude, longitude, activity.isClubPublish,
                text);
    }
}
