package im.varicom.colorful.av.hls.request;

import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

/**
 * Ends a live room; the answer is the ended room's number.
 */
public class EndLiveRequest extends ApiRequest<String> {

    public EndLiveRequest(EndLiveParam param, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        super(param, listener, errorListener, String.class);
    }

    @Override
    protected String getPath() {
        return "live/room/end";
    }
}
