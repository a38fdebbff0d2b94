package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The image post was published.
 */
class ImagePublishSuccessListener extends PublishDoneListener {

    ImagePublishSuccessListener(CirclePublishActivity activity, Context context) {
    }
}
