package im.varicom.colorful.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import im.varicom.company.pcom320.R;

/**
 * The interest-switch button shows unselected once the menu is closed.
 */
final class SlidingClosedListener implements SlidingMenu.OnClosedListener {

    private final MainActivity activity;

    SlidingClosedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.findViewById(R.id.navigationLeftIcon).setSelected(false);
    }
}
