package im.varicom.colorful.fragment;

import android.app.Activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * The article is a favourite now: the user is told, and the favourite icon shows it from now on.
 */
class FavoriteSuccessListener implements ResponseListener<Long> {

    /** The preference, with the article's id after it, that is true for a favourite. */
    static final String KEY = "favorite_article_";

    final ArticeInfoFragment fragment;
    private final Activity activity;

    FavoriteSuccessListener(ArticeInfoFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResponse(Long favoriteId) {
        PlayProgressStore.putBoolean(KEY + fragment.articleId, true);
        ActivityUtil.showToast(activity, "收藏成功");
        ActivityUtil.sendLocalBroadcast("im.varicom.colorful.MeFragment2nd.UPDATE");
    }
}
