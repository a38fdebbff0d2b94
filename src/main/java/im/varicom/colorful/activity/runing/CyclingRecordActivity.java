package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;

/**
 * The ride records of the role "rid" (plainest screen).
 */
public class CyclingRecordActivity extends PlainScreenActivity {
}
