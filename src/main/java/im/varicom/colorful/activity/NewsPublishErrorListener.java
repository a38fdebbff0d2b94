package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The news post could not be published.
 */
class NewsPublishErrorListener extends PublishFailListener {

    NewsPublishErrorListener(CirclePublishActivity activity, Context context) {
        super(context);
    }
}
