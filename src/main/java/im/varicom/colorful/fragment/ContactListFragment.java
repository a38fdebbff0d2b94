/*
 * Loads the current role's contacts on creation and again on each reload call, stores them through
 * ContactManager and lists them one per line. A tap opens the tapped contact's user page by its
 * id.
 */
package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.ApiParams;
import com.varicom.api.ResponseListener;

import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.dao.ContactManager;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.ActivityUtil;

/**
 * The contacts page: the current role's contacts from the server; tapping one opens its page.
 */
public class ContactListFragment extends ListFragment implements ResponseListener<List<Contact>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reload();
    }

    public void reload() {
        // Only the token is sent; unlike the clubs request, no role id goes with it.
        RequestExecutor.execute(new ListRequest<Contact>("contact/list", new ApiParams(ColorfulApplication.getToken()),
                Contact.class, this, new ErrorListener(getActivity())));
    }

    @Override
    public void onResponse(List<Contact> contacts) {
        // The store is updated before the attachment check, so the contacts are kept even when the
        // fragment can no longer show them.
        ContactManager.getInstance().update(contacts);
        if (getActivity() != null) {
            setListAdapter(new ArrayAdapter<Contact>(getActivity(), android.R.layout.simple_list_item_1, contacts));
        }
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // getItemAtPosition reads from the list's adapter, so the position maps to the same
        // Contact that the row shows.
        ActivityUtil.openUserPage(getActivity(), ((Contact) list.getItemAtPosition(position)).getId());
    }
}
