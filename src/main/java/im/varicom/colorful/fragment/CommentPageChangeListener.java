package im.varicom.colorful.fragment;

import android.support.v4.view.ViewPager;

/**
 * Loads the page of the panel that comes into view: the comments, or the related articles.
 */
class CommentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final ArticeInfoFragment fragment;

    CommentPageChangeListener(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            ((ArticleCommentsFragment) fragment.pagerAdapter.getFragment(0)).loadComments();
        } else {
            ((ArticleRelatedFragment) fragment.pagerAdapter.getFragment(1)).loadRelated();
        }
    }
}
