package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;

/**
 * One hall-of-fame entry, handed as the extra "bean" (plainest screen).
 */
public class RankingActivity extends PlainScreenActivity {
}
