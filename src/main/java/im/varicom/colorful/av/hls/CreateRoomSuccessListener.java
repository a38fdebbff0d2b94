/*
 * Passes the room number returned by the create-room request to the recorder screen, which starts
 * the live in that room.
 */
package im.varicom.colorful.av.hls;

import android.content.Context;

import com.varicom.api.ResponseListener;

/**
 * The room is open: the live starts in it.
 */
class CreateRoomSuccessListener implements ResponseListener<String> {

    private final HLSRecorderActivity activity;

    CreateRoomSuccessListener(HLSRecorderActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String roomNo) {
        // The server's room number is used as given.
        activity.onRoomCreated(roomNo);
    }
}
