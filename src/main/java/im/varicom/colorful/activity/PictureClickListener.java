/*
 * Built for one picture with the feed's full image and thumbnail arrays and that picture's
 * position. A tap starts ScanImageActivity with them as the "images", "thumbnails" and "index"
 * extras, so the viewer can page through all the pictures.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the feed's pictures in the picture viewer at the tapped one.
 */
class PictureClickListener implements View.OnClickListener {

    private final CircleDetailActivity activity;
    private final String[] thumbnails;
    private final String[] images;
    private final int index;

    PictureClickListener(CircleDetailActivity activity, String[] thumbnails, String[] images, int index) {
        this.activity = activity;
        this.thumbnails = thumbnails;
        this.images = images;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ScanImageActivity.class).putExtra("images", images)
                .putExtra("thumbnails", thumbnails).putExtra("index", index));
    }
}
