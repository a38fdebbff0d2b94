package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The role news post could not be published.
 */
class RoleNewsPublishErrorListener extends PublishFailListener {

    RoleNewsPublishErrorListener(CirclePublishActivity activity, Context context) {
        super(context);
    }
}
