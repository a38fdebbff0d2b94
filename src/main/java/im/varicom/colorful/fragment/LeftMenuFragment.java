package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.domain.UserRole;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The interest-switch menu: the user's interest worlds; tapping another one makes its role the current
 * one and opens the main screen again in it.
 */
public class LeftMenuFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> worlds = new ArrayList<String>();
        for (UserRole role : ColorfulApplication.getRoles()) {
            worlds.add(role.getInterestName());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, worlds));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        UserRole role = ColorfulApplication.getRoles().get(position);
        if (role != ColorfulApplication.getCurrentRole()) {
            ColorfulApplication.setCurrentRole(role);
            getActivity().recreate();
        }
    }

    /** The menu has nothing of its own to close. */
    public boolean handleBackPressed() {
        return false;
    }
}
