package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * A web page, by its "url" (plainest screen).
 */
public class WebActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.web_title;
    }
}
