package im.varicom.colorful.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a share channel shares the article there.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ArticeInfoFragment fragment;

    ShareItemClickListener(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onShareSelected(fragment.shareIcons[position]);
    }
}
