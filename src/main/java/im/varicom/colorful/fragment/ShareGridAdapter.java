/*
 * Feeds the share grid from the fragment's parallel shareIcons and shareNames arrays. The icon
 * count sets the number of cells, and each cell is a new centred text view with its icon above its
 * name.
 */
package im.varicom.colorful.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.company.pcom320.R;

/**
 * The share channels, each an icon over its name; the favourite icon shows when the article is a
 * favourite already.
 */
class ShareGridAdapter extends BaseAdapter {

    final ArticeInfoFragment fragment;

    ShareGridAdapter(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // shareNames is read at the same positions, so it must be at least as long as shareIcons.
        return fragment.shareIcons.length;
    }

    @Override
    public Object getItem(int position) {
        return fragment.shareNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = new TextView(parent.getContext());
        item.setGravity(Gravity.CENTER);
        item.setText(fragment.shareNames[position]);
        item.setCompoundDrawablesWithIntrinsicBounds(0, fragment.shareIcons[position], 0, 0);
        // Only the favourite cell can be selected, and only when the stored flag for KEY plus the
        // article id is true. For example, article 42 reads favorite_article_42, and an article
        // never saved defaults to false.
        item.setSelected(fragment.shareIcons[position] == R.drawable.icon_share_favorite_selector
                && PlayProgressStore.getBoolean(FavoriteSuccessListener.KEY + fragment.articleId, false));
        return item;
    }
}
