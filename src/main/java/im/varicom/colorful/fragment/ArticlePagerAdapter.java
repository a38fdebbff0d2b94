/*
 * Feeds the article page's pager from the page's own fragment list, read live on each call, so
 * getItem hands the pager the very fragments the page holds and getFragment lets others reach them
 * by position.
 */
package im.varicom.colorful.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the panel under the article: its comments, then the related articles.
 */
class ArticlePagerAdapter extends FragmentPagerAdapter {

    final ArticeInfoFragment fragment;

    ArticlePagerAdapter(ArticeInfoFragment fragment, FragmentManager manager) {
        super(manager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    BaseFragment getFragment(int position) {
        return fragment.fragments.get(position);
    }
}
