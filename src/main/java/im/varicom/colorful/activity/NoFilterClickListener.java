package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.fragment.ArticleFragment;

/**
 * "All" in the event filter: no category is chosen and all the articles show.
 */
final class NoFilterClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final View noFilter;

    NoFilterClickListener(MainActivity activity, View noFilter) {
        this.activity = activity;
        this.noFilter = noFilter;
    }

    @Override
    public void onClick(View v) {
        noFilter.setSelected(true);
        activity.filterAdapter.setSelected(-1);
        activity.filterPopup.dismiss();
        ((ArticleFragment) activity.getFragmentByTab(3)).applyFilter(null);
    }
}
