package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The image post could not be published.
 */
class ImagePublishErrorListener extends PublishFailListener {

    ImagePublishErrorListener(CirclePublishActivity activity, Context context) {
        super(context);
    }
}
