package im.varicom.colorful.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the chat screen's view work on the main thread.
 */
class UiHandler extends Handler {

    final ChatActivity activity;

    UiHandler(ChatActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
