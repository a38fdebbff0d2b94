/*
 * Keeps the detail screen and one shared news item; on a tap it passes both to
 * CircleDetailActivity.access$3200, the same call NewsClickListener makes.
 */
package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.bean.FeedContentNews;

/**
 * Opens the shared article.
 */
class RepostNewsClickListener implements View.OnClickListener {

    private final CircleDetailActivity activity;
    private final FeedContentNews news;

    RepostNewsClickListener(CircleDetailActivity activity, FeedContentNews news) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        CircleDetailActivity.access$3200(activity, news);
    }
}
