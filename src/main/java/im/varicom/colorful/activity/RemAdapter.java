/*
 * Lists recommended roles as plain text rows whose selected state mirrors membership in the main
 * screen's selectedRoles, which this adapter fills and edits directly.
 */
package im.varicom.colorful.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.varicom.api.domain.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles the welcome dialog recommends, all chosen at first; tapping one unchooses or chooses it again.
 * The chosen ones are the main screen's selectedRoles.
 */
final class RemAdapter extends BaseAdapter {

    private final MainActivity activity;
    private List<UserRole> roles = new ArrayList<UserRole>();

    RemAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list and resets the selection to every recommended role, so earlier choices are
     * dropped; the passed list is kept by reference, not copied.
     */
    void setRoles(List<UserRole> recommended) {
        roles = recommended;
        activity.selectedRoles.clear();
        activity.selectedRoles.addAll(recommended);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public UserRole getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserRole role = roles.get(position);
        // A new TextView is made on every call, and convertView is not reused.
        TextView view = new TextView(activity);
        view.setText(role.getNickname());
        view.setPadding(8, 16, 8, 16);
        view.setSelected(activity.selectedRoles.contains(role));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the role was not chosen, so this one call toggles the
                // choice both ways.
                if (!activity.selectedRoles.remove(role)) {
                    activity.selectedRoles.add(role);
                }
                // Reads the set again so the row's look always matches it.
                v.setSelected(activity.selectedRoles.contains(role));
            }
        });
        return view;
    }
}
