/*
 * Passes a long press on a comment row to the detail screen's long-click handling of that row's
 * content text.
 */
package im.varicom.colorful.activity;

import android.view.View;
import android.widget.AdapterView;
import im.varicom.company.pcom320.R;

/**
 * A long press on a row offers to copy its text.
 */
class CommentLongClickListener implements AdapterView.OnItemLongClickListener {

    private final CircleDetailActivity activity;

    CommentLongClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A row without a tvContent view returns false, so the press is not consumed.
        View content = view.findViewById(R.id.tvContent);
        return content != null && activity.onLongClick(content);
    }
}
