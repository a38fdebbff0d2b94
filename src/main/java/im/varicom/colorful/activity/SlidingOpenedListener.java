package im.varicom.colorful.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import im.varicom.company.pcom320.R;

/**
 * The interest-switch button shows selected while the menu is open.
 */
final class SlidingOpenedListener implements SlidingMenu.OnOpenedListener {

    private final MainActivity activity;

    SlidingOpenedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        activity.findViewById(R.id.navigationLeftIcon).setSelected(true);
    }
}
