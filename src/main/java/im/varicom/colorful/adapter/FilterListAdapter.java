/*
 * Shows each FilterItem as a horizontal row: its title, then one view per option, with the chosen
 * option highlighted. The choice lives in each FilterItem as one index, -1 for none. Option taps
 * change that index and call setCleared(false) to refresh the clear button and the rows, and
 * getFilter joins the choices into one string.
 */
package im.varicom.colorful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.bean.FilterItem;

/**
 * Filter groups, one a row: the title, then the options; tapping an option chooses it for its group,
 * tapping it again unchooses it. The clear button is enabled while anything is chosen.
 */
public class FilterListAdapter extends BaseAdapter {

    private final Context context;
    private final TextView clear;
    private List<FilterItem> items = new ArrayList<FilterItem>();

    public FilterListAdapter(Context context, TextView clear) {
        this.context = context;
        this.clear = clear;
        clear.setEnabled(false);
    }

    public void setItems(List<FilterItem> items) {
        // The adapter keeps the caller's list itself rather than a copy, so option taps and
        // clearing change its FilterItem objects.
        this.items = items;
        notifyDataSetChanged();
    }

    /** With true, nothing is chosen any more. */
    public void setCleared(boolean cleared) {
        // With false the loop walks a new empty list, so no choice is reset and only the button
        // and the rows update.
        for (FilterItem item : cleared ? items : new ArrayList<FilterItem>()) {
            item.setSelected(-1);
        }
        clear.setEnabled(getFilter() != null);
        notifyDataSetChanged();
    }

    /** The chosen options joined with commas, or null when none is chosen. */
    public String getFilter() {
        StringBuilder filter = new StringBuilder();
        for (FilterItem item : items) {
            if (item.getSelected() >= 0) {
                // For example, groups chosen at 1, none and 0, with options {a,b}, {c} and {d,e},
                // give "b,d".
                filter.append(filter.length() > 0 ? "," : "").append(item.getItems()[item.getSelected()]);
            }
        }
        return filter.length() > 0 ? filter.toString() : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FilterItem item = items.get(position);
        // A new row is built on every call and convertView is not reused, so no old listener or
        // highlight carries over.
        LinearLayout row = new LinearLayout(context);
        String[] texts = item.getItems();
        // Index -1 stands for the title, which comes first and is never clickable or highlighted.
        for (int i = -1; i < texts.length; i++) {
            final int option = i;
            TextView view = new TextView(context);
            view.setText(i < 0 ? item.getTitle() : texts[i]);
            view.setPadding(16, 8, 16, 8);
            view.setSelected(i >= 0 && i == item.getSelected());
            view.setBackgroundColor(view.isSelected() ? 0xFF1E88E5 : 0);
            if (i >= 0) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chosen option sets -1; tapping another option replaces the
                        // group's choice.
                        item.setSelected(item.getSelected() == option ? -1 : option);
                        setCleared(false);
                    }
                });
            }
            row.addView(view);
        }
        return row;
    }
}
