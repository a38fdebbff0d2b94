package im.varicom.colorful.fragment;

import android.graphics.Bitmap;

import im.varicom.colorful.share.WeiboShareManager;

/**
 * Shares the article to a Weibo post with its title, address, thumbnail and summary.
 */
class WeiboShareTask extends ArticleShareTask {

    WeiboShareTask(ArticeInfoFragment fragment, String shareUrl) {
        super(fragment, shareUrl);
    }

    @Override
    void share(Bitmap thumb) {
        WeiboShareManager.getInstance().share(shareUrl, fragment.article.getTitle(),
                fragment.article.getArtDesc(), thumb);
    }
}
