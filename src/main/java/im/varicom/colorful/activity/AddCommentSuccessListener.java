package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.FeedComment;

/**
 * The comment was sent: it goes to the top of the comments, the count rises and the box clears.
 */
class AddCommentSuccessListener implements ResponseListener<FeedComment> {

    private final CircleDetailActivity activity;

    AddCommentSuccessListener(CircleDetailActivity activity, Context context, String content, boolean fromReply, Long replyTargetId) {
        this.activity = activity;
    }

    @Override
    public void onResponse(FeedComment comment) {
        activity.sendButton.setEnabled(true);
        activity.commentEdit.setText("");
        activity.comments.add(1, comment);
        activity.feed.setRelpyNum(activity.feed.getRelpyNum() + 1);
        activity.resetReply();
        activity.refreshComments();
    }
}
