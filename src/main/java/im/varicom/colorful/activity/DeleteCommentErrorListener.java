package im.varicom.colorful.activity;

import android.content.Context;
import im.varicom.colorful.net.ErrorListener;

/**
 * The comment could not be deleted: the user is told.
 */
class DeleteCommentErrorListener extends ErrorListener {

    DeleteCommentErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
    }
}
