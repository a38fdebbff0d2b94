package im.varicom.colorful.av.hls.request;

import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;

/**
 * Adds a comment to a live room; the answer is the stored comment.
 */
public class AddCommentRequest extends ApiRequest<Comment> {

    public AddCommentRequest(CommentParam param, ResponseListener<Comment> listener, ResponseErrorListener errorListener) {
        super(param, listener, errorListener, Comment.class);
    }

    @Override
    protected String getPath() {
        return "live/comment/add";
    }
}
