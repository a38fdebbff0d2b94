package im.varicom.colorful.av.hls.request;

import com.varicom.api.ApiParams;

/**
 * A live room's comments: the room, and for a new comment the writing role and its text.
 */
public class CommentParam extends ApiParams {

    public CommentParam(String token) {
        super(token);
    }

    public void setRoomNo(String roomNo) {
        put("roomNo", roomNo);
    }

    public void setRid(Long rid) {
        put("rid", rid);
    }

    public void setContent(String content) {
        put("content", content);
    }
}
