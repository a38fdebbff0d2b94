/*
 * A published repost is handled entirely by PublishDoneListener's response method.
 */
package im.varicom.colorful.activity;

import android.content.Context;

/**
 * The repost was published.
 */
class RepostSuccessListener extends PublishDoneListener {

    RepostSuccessListener(CirclePublishActivity activity, Context context) {
    }
}
