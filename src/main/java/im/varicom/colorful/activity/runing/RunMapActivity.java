package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;

/**
 * The map of a recorded ride, by its start time as the extra "keyId" (plainest screen).
 */
public class RunMapActivity extends PlainScreenActivity {
}
