package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The news post was published.
 */
class NewsPublishSuccessListener extends PublishDoneListener {

    NewsPublishSuccessListener(CirclePublishActivity activity, Context context) {
    }
}
