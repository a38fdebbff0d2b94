package im.varicom.colorful.av.hls;

import im.varicom.colorful.activity.PlainScreenActivity;

/**
 * The upload list of offline lives (plainest screen).
 */
public class HLSUploadActivity extends PlainScreenActivity {
}
