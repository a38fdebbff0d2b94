package im.varicom.colorful.av.hls;

import android.content.Context;

import im.varicom.colorful.net.ErrorListener;

/**
 * Tells the user that the room could not be opened; the live can be started again.
 */
class CreateRoomErrorListener extends ErrorListener {

    CreateRoomErrorListener(HLSRecorderActivity activity, Context context) {
        super(context);
    }
}
