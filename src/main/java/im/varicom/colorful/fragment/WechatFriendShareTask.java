package im.varicom.colorful.fragment;

import android.graphics.Bitmap;

import im.varicom.colorful.share.WechatShareManager;

/**
 * Shares the article to a WeChat chat with its title, address, thumbnail and summary.
 */
class WechatFriendShareTask extends ArticleShareTask {

    WechatFriendShareTask(ArticeInfoFragment fragment, String shareUrl) {
        super(fragment, shareUrl);
    }

    @Override
    void share(Bitmap thumb) {
        WechatShareManager.getInstance().shareWebpage(shareUrl, fragment.article.getTitle(),
                fragment.article.getArtDesc(), thumb, false);
    }
}
