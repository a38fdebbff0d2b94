/*
 * Hears whether the encoder session opened: success is only logged with its address, while failure
 * is logged and then reported by the codec error dialog, whose button closes the screen.
 */
package im.varicom.colorful.av.hls;

import im.varicom.colorful.util.LogUtils;
import im.varicom.transcode.TranscodeCallback;

/**
 * The encoder session for the live: if it cannot be opened, the codec failed to load.
 */
class SignedRoomCallback implements TranscodeCallback {

    private final HLSRecorderActivity activity;
    private final String command;
    private final String address;

    SignedRoomCallback(HLSRecorderActivity activity, String command, String address) {
        this.activity = activity;
        this.command = command;
        this.address = address;
    }

    @Override
    public void onSuccess() {
        LogUtils.debug("HLSRecorderActivity", "encoder opened at " + address);
    }

    @Override
    public void onFailure(String reason) {
        LogUtils.debug("HLSRecorderActivity", "encoder failed: " + reason + " for " + command);
        // The dialog is shown through runOnUiThread, so the failure may be reported from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showCodecLoadErrorDialog();
            }
        });
    }
}
