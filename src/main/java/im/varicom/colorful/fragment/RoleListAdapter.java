/*
 * Builds one text row per role for a plain list, each reading the interest name, a middle dot and
 * the nickname.
 */
package im.varicom.colorful.fragment;

import android.widget.ArrayAdapter;

import com.varicom.api.domain.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's other roles, each by its world and nickname.
 */
class RoleListAdapter extends ArrayAdapter<String> {

    final ArticeInfoFragment fragment;

    RoleListAdapter(ArticeInfoFragment fragment, List roles) {
        super(fragment.getActivity(), android.R.layout.simple_list_item_1, names(roles));
        this.fragment = fragment;
    }

    /**
     * This method is static because it runs inside the super call, before the instance exists. For
     * example, a role with interest A and nickname B becomes "A · B".
     */
    private static List<String> names(List<?> roles) {
        List<String> names = new ArrayList<String>();
        for (Object role : roles) {
            names.add(((UserRole) role).getInterestName() + " · " + ((UserRole) role).getNickname());
        }
        return names;
    }
}
