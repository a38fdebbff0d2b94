/*
 * Requests the current role's clubs once, when the fragment is created, and shows each returned
 * club as one line of a plain list using the club's string form.
 */
package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.varicom.api.ApiParams;
import com.varicom.api.domain.Club;
import com.varicom.api.ResponseListener;

import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.request.ListRequest;

/**
 * The clubs page: the clubs that the current role is a member of.
 */
public class ClubListFragment extends ListFragment implements ResponseListener<List<Club>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass's initializer block adds the current role's id as rid to the
        // token-based params, so the request names which role's clubs to return.
        ApiParams params = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("rid", ColorfulApplication.getCurrentRole().getId());
            }
        };
        RequestExecutor.execute(new ListRequest<Club>("club/mine", params, Club.class, this,
                new ErrorListener(getActivity())));
    }

    @Override
    public void onResponse(List<Club> clubs) {
        // The response can arrive after the fragment has left its activity; then there is no
        // context for an adapter, and the list is left unset.
        if (getActivity() != null) {
            setListAdapter(new ArrayAdapter<Club>(getActivity(), android.R.layout.simple_list_item_1, clubs));
        }
    }
}
