package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The repost could not be published.
 */
class RepostErrorListener extends PublishFailListener {

    RepostErrorListener(CirclePublishActivity activity, Context context) {
        super(context);
    }
}
