/*
 * Handles the server's reply to a comment delete. The comment leaves the detail screen's list, the
 * feed takes the reply count the server returned, and the list redraws.
 */
package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;
import com.varicom.api.domain.FeedComment;
import java.util.Iterator;

/**
 * The comment is deleted: it leaves the list and the count falls.
 */
class DeleteCommentSuccessListener implements ResponseListener<Feed> {

    private final CircleDetailActivity activity;
    private final Long commentId;

    DeleteCommentSuccessListener(CircleDetailActivity activity, Context context, Long commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(Feed response) {
        // Iterator.remove allows removal during the walk. Every entry with the id goes, and
        // finding none is harmless.
        for (Iterator<FeedComment> iterator = activity.comments.iterator(); iterator.hasNext(); ) {
            if (commentId.equals(iterator.next().getCommentId())) {
                iterator.remove();
            }
        }
        // The count is taken from the server's feed rather than decremented here.
        activity.feed.setRelpyNum(response.getRelpyNum());
        activity.refreshComments();
    }
}
