package im.varicom.colorful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.varicom.company.pcom320.R;

/**
 * The categories that the event articles can be filtered by, one of them chosen at most.
 */
public class FilterGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] categories;
    private int selected = -1;

    public FilterGridAdapter(Context context) {
        this.context = context;
        categories = context.getResources().getStringArray(R.array.event_filter);
    }

    /** -1 chooses none. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public String getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setText(categories[position]);
        view.setPadding(12, 12, 12, 12);
        view.setSelected(position == selected);
        view.setBackgroundColor(position == selected ? 0xFF1E88E5 : 0);
        return view;
    }
}
