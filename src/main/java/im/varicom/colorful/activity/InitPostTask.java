package im.varicom.colorful.activity;

import android.widget.RadioButton;

import im.varicom.company.pcom320.R;

/**
 * Checks the tab button of the tab the main screen opened on.
 */
final class InitPostTask implements Runnable {

    private static final int[] TABS = {R.id.main_tab, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4};

    private final MainActivity activity;

    InitPostTask(MainActivity activity, int check) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((RadioButton) activity.findViewById(TABS[activity.currentTab - 1])).setChecked(true);
    }
}
