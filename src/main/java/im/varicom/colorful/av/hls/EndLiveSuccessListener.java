/*
 * Only logs the room number returned once the end-room request succeeds; the recorder screen is
 * left as it is.
 */
package im.varicom.colorful.av.hls;

import android.content.Context;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.LogUtils;

/**
 * The room is ended on the server.
 */
class EndLiveSuccessListener implements ResponseListener<String> {

    EndLiveSuccessListener(HLSRecorderActivity activity, Context context) {
    }

    @Override
    public void onResponse(String roomNo) {
        LogUtils.debug("HLSRecorderActivity", "end live success " + roomNo);
    }
}
