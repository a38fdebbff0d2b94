package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;
import im.varicom.company.pcom320.R;

/**
 * One hall-of-fame entry, handed as the extra "bean" (plainest screen).
 */
public class RankingActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.ranking_title;
    }
}
