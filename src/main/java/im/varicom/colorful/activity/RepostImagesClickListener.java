/*
 * Works with any activity. A tap starts ScanImageActivity with only the content's images as the
 * "images" extra; unlike PictureClickListener, no thumbnails or index are passed.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import im.varicom.colorful.bean.FeedContentImage;

/**
 * Opens the reposted feed's pictures in the picture viewer.
 */
class RepostImagesClickListener implements View.OnClickListener {

    private final Activity activity;
    private final FeedContentImage content;

    RepostImagesClickListener(Activity activity, FeedContentImage content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ScanImageActivity.class).putExtra("images", content.getImages()));
    }
}
