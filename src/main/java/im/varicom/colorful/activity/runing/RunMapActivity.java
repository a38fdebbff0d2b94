package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;
import im.varicom.company.pcom320.R;

/**
 * The map of a recorded ride, by its start time as the extra "keyId" (plainest screen).
 */
public class RunMapActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.run_map_title;
    }
}
