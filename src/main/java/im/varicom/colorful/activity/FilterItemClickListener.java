/*
 * Applies a category chosen in the event filter popup. The "no filter" entry loses its selection,
 * the adapter marks the chosen position and the popup closes. The article fragment at tab 3 is
 * then filtered by the adapter's item at that position.
 */
package im.varicom.colorful.activity;

import android.view.View;
import android.widget.AdapterView;

import im.varicom.colorful.fragment.ArticleFragment;

/**
 * A category in the event filter: only its articles show.
 */
final class FilterItemClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;
    private final View noFilter;

    FilterItemClickListener(MainActivity activity, View noFilter) {
        this.activity = activity;
        this.noFilter = noFilter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing noFilter keeps a single choice looking selected.
        noFilter.setSelected(false);
        activity.filterAdapter.setSelected(position);
        activity.filterPopup.dismiss();
        ((ArticleFragment) activity.getFragmentByTab(3)).applyFilter(activity.filterAdapter.getItem(position));
    }
}
