/*
 * Shows the role's contacts from the server in multiple-choice mode and ticks those passed in
 * under "list" once the response arrives. The right navigation button returns the ticked rows
 * under "list" with result code 101.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.ApiParams;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.company.pcom320.R;

/**
 * Chooses contacts to mention: the list comes from the server with the ones in "list" ticked, and
 * "完成" hands back the ticked ones as "list" with result code 101.
 */
public class ContactsChooseActivity extends ServerListActivity<Contact> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(getString(R.string.contacts_choose_title), "contact/list", new ApiParams(ColorfulApplication.getToken()),
                Contact.class);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setNavigationRightText(getString(R.string.choose_done));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(List<Contact> contacts) {
        // The adapter is set first, because setItemChecked works on the positions of the adapter
        // in place.
        listView.setAdapter(new ArrayAdapter<Contact>(this, android.R.layout.simple_list_item_multiple_choice, contacts));
        List<Contact> chosen = (List<Contact>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < contacts.size(); i++) {
            // A missing "list" extra counts as an empty selection, so nothing is ticked. Matching
            // is by id, so contacts that came back through the intent still match the freshly
            // loaded ones.
            for (Contact contact : chosen == null ? new ArrayList<Contact>() : chosen) {
                if (contact.getId().equals(contacts.get(i).getId())) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Nothing to do here, because the list's multiple-choice mode toggles the tick by itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNavigationRightClick() {
        ArrayList<Contact> chosen = new ArrayList<Contact>();
        // The checked array holds only positions that were toggled, and get(i) gives false for the
        // rest. Walking every row in order keeps the result in list order.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                chosen.add((Contact) listView.getItemAtPosition(i));
            }
        }
        // Callers must read the result under code 101, not RESULT_OK.
        setResult(101, new Intent().putExtra("list", chosen));
        finish();
    }
}
