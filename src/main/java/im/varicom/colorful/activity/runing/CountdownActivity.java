package im.varicom.colorful.activity.runing;

import im.varicom.colorful.activity.PlainScreenActivity;

/**
 * The countdown before a ride (plainest screen).
 */
public class CountdownActivity extends PlainScreenActivity {
}
