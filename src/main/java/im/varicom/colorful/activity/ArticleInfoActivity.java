package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * An article, by its "id", "name", "json" and "interest_name" (plainest screen).
 */
public class ArticleInfoActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.article_info_title;
    }
}
