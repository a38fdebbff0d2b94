/*
 * Lists the event filter categories from a string array and marks at most one row, by index, as
 * chosen.
 */
package im.varicom.colorful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import im.varicom.company.pcom320.R;

/**
 * The categories that the event articles can be filtered by, one of them chosen at most.
 */
public class FilterGridAdapter extends ArrayAdapter<String> {

    /**
     * Starts at -1, so nothing is chosen at first.
     */
    private int selected = -1;

    public FilterGridAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.event_filter));
    }

    /** -1 chooses none. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Both the selected state and the background are set on every call because rows may be
        // recycled; rows that are not chosen get colour 0, which is transparent.
        view.setSelected(position == selected);
        view.setBackgroundColor(position == selected ? 0xFF1E88E5 : 0);
        return view;
    }
}
