package im.varicom.colorful.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * On the main thread: message 0 shows the emoji panel; message 1 moves the loading bar on by 5 every
 * 100 ms up to 60, until the page's own progress takes over.
 */
class ArticleHandler extends Handler {

    final ArticeInfoFragment fragment;

    ArticleHandler(ArticeInfoFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.emojiconsView.setVisibility(View.VISIBLE);
        } else if (msg.what == 1 && fragment.progressBar.getProgress() < 60) {
            fragment.progressBar.setProgress(fragment.progressBar.getProgress() + 5);
            sendEmptyMessageDelayed(1, 100);
        }
    }
}
