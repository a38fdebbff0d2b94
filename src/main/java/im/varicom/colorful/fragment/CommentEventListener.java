package im.varicom.colorful.fragment;

import com.varicom.api.domain.Comment;

/**
 * Hears that a comment left the input box: it was sent and stored, and belongs in the list now.
 */
public interface CommentEventListener {

    void onCommentRemoved(Comment comment);
}
