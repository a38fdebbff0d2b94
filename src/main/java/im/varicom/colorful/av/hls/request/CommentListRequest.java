/*
 * Asks the live/comment/list path for a room's comments, with the room set in a CommentParam.
 */
package im.varicom.colorful.av.hls.request;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;

import java.util.List;

/**
 * The comments of a live room, oldest first.
 */
public class CommentListRequest extends ApiRequest<List<Comment>> {

    public CommentListRequest(CommentParam param, ResponseListener<List<Comment>> listener,
                              ResponseErrorListener errorListener) {
        // The anonymous TypeToken subclass keeps the generic List<Comment> type at runtime, which
        // a class literal cannot express, so the answer can be read as a list of Comment.
        super(param, listener, errorListener, new TypeToken<List<Comment>>() { }.getType());
    }

    @Override
    protected String getPath() {
        return "live/comment/list";
    }
}
