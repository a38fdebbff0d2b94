/*
 * Logs a failed end-room request with its room number and the error's message, then leaves the
 * rest to the base error listener.
 */
package im.varicom.colorful.av.hls;

import android.content.Context;

import com.varicom.api.ApiException;

import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.util.LogUtils;

/**
 * Tells the user that the room could not be ended.
 */
class EndLiveErrorListener extends ErrorListener {

    private final String roomNo;

    EndLiveErrorListener(HLSRecorderActivity activity, Context context, String roomNo) {
        super(context);
        this.roomNo = roomNo;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        // roomNo is kept only so that this log line can name the room that failed.
        LogUtils.debug("HLSRecorderActivity", "end live failed " + roomNo + ": " + error.getMessage());
        super.onErrorResponse(error);
    }
}
