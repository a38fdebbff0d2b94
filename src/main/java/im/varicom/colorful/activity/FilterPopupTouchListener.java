package im.varicom.colorful.activity;

import android.widget.PopupWindow;

/**
 * Closes the event filter when it is touched where none of its items is.
 */
final class FilterPopupTouchListener extends PopupDismissTouchListener {

    FilterPopupTouchListener(MainActivity activity) {
        super(activity);
    }

    @Override
    PopupWindow popup() {
        return activity.filterPopup;
    }
}
