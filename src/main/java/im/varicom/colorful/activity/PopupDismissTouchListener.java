package im.varicom.colorful.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes a popup of the main screen when it is touched where none of its items is.
 */
abstract class PopupDismissTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    PopupDismissTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    abstract PopupWindow popup();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup().dismiss();
        return true;
    }
}
