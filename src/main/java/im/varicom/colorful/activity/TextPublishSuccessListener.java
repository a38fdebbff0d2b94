package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The text post was published.
 */
class TextPublishSuccessListener extends PublishDoneListener {

    TextPublishSuccessListener(CirclePublishActivity activity, Context context) {
    }
}
