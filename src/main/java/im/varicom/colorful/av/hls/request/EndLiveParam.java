package im.varicom.colorful.av.hls.request;

import com.varicom.api.ApiParams;

/**
 * The live room to end, with its interest world.
 */
public class EndLiveParam extends ApiParams {

    public EndLiveParam(String token) {
        super(token);
    }

    public void setIid(Long iid) {
        put("iid", iid);
    }

    public void setRoomNo(String roomNo) {
        put("roomNo", roomNo);
    }
}
