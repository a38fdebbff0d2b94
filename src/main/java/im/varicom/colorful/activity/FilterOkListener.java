package im.varicom.colorful.activity;

import android.view.View;

import im.varicom.colorful.fragment.ArticleFragment;

/**
 * Applies the choices of the meet-up filter to the articles and closes it.
 */
final class FilterOkListener implements View.OnClickListener {

    private final MainActivity activity;

    FilterOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((ArticleFragment) activity.getFragmentByTab(3)).applyFilter(activity.togetherFilterAdapter.getFilter());
        activity.togetherFilterPopup.dismiss();
    }
}
