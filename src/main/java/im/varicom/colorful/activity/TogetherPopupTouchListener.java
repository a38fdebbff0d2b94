package im.varicom.colorful.activity;

import android.widget.PopupWindow;

/**
 * Closes the meet-up filter when it is touched where none of its items is.
 */
final class TogetherPopupTouchListener extends PopupDismissTouchListener {

    TogetherPopupTouchListener(MainActivity activity) {
        super(activity);
    }

    @Override
    PopupWindow popup() {
        return activity.togetherFilterPopup;
    }
}
