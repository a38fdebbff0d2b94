/*
 * Sends a CreateRoomParam to the live/room/create path and gives the answer, read as a String, to
 * the response listener; failures go to the error listener.
 */
package im.varicom.colorful.av.hls.request;

import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

/**
 * Opens a live room; the answer is the room's number.
 */
public class CreateRoomRequest extends ApiRequest<String> {

    public CreateRoomRequest(CreateRoomParam param, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        super(param, listener, errorListener, String.class);
    }

    @Override
    protected String getPath() {
        return "live/room/create";
    }
}
