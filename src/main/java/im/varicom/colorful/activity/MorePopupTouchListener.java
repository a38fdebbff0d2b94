package im.varicom.colorful.activity;

import android.widget.PopupWindow;

/**
 * Closes the more menu when it is touched where none of its items is.
 */
final class MorePopupTouchListener extends PopupDismissTouchListener {

    MorePopupTouchListener(MainActivity activity) {
        super(activity);
    }

    @Override
    PopupWindow popup() {
        return activity.moreMenuPopup;
    }
}
