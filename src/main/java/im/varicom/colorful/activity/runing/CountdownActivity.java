package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;
import im.varicom.company.pcom320.R;

/**
 * The countdown before a ride (plainest screen).
 */
public class CountdownActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.countdown_title;
    }
}
