package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The role news post was published.
 */
class RoleNewsPublishSuccessListener extends PublishDoneListener {

    RoleNewsPublishSuccessListener(CirclePublishActivity activity, Context context) {
    }
}
