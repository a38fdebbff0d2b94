/*
 * Confirm button of the comment delete dialog. The base class closes the dialog first, then the
 * activity is asked to delete the comment by its id.
 */
package im.varicom.colorful.activity;

import android.view.View;
import com.varicom.api.domain.FeedComment;
import im.varicom.colorful.widget.dialog.ConfirmDialog;

/**
 * Deletes the comment.
 */
class DeleteConfirmClickListener extends DialogDismissListener {

    private final CircleDetailActivity activity;
    private final FeedComment comment;

    DeleteConfirmClickListener(CircleDetailActivity activity, ConfirmDialog dialog, FeedComment comment) {
        super(dialog);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.deleteComment(comment.getCommentId());
    }
}
