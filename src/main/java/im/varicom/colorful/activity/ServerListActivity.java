package im.varicom.colorful.activity;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.ApiParams;
import com.varicom.api.ResponseListener;

import java.util.List;

import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.request.ListRequest;

/**
 * A choosing screen that lists what the server answers for a path, one line an item; tapping an
 * item hands the choice back.
 */
public abstract class ServerListActivity<T> extends NavigationActivity implements ResponseListener<List<T>>,
        AdapterView.OnItemClickListener {

    ListView listView;

    /** Shows the titled list and asks the server for its items. */
    void load(String title, String path, ApiParams params, Class<T> itemType) {
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setNavigationTitle(title);
        executeRequest(new ListRequest<T>(path, params, itemType, this, new ErrorListener(this)));
    }

    @Override
    public void onResponse(List<T> items) {
        listView.setAdapter(new ArrayAdapter<T>(this, android.R.layout.simple_list_item_1, items));
    }
}
