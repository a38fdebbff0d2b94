package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The text post could not be published.
 */
class TextPublishErrorListener extends PublishFailListener {

    TextPublishErrorListener(CirclePublishActivity activity, Context context) {
        super(context);
    }
}
