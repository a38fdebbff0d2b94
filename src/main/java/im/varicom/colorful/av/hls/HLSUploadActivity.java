package im.varicom.colorful.av.hls;

import im.varicom.colorful.activity.PlainScreenActivity;
import im.varicom.company.pcom320.R;

/**
 * The upload list of offline lives (plainest screen).
 */
public class HLSUploadActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.hls_upload_title;
    }
}
