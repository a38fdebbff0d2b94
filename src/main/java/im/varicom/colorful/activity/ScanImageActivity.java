package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * The picture viewer (plainest screen): shows what it is handed.
 */
public class ScanImageActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.scan_image_title;
    }
}
