package im.varicom.colorful.fragment;

import com.varicom.api.domain.Comment;

/**
 * Hears that a comment in a live's comment list was picked, to be answered.
 */
public interface CommentListener {

    void addComment(Comment comment);
}
