package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.ApiParams;
import com.varicom.api.ResponseListener;

import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.CollectBean;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.company.pcom320.R;

/**
 * The current role's favourites, from the server; tapping one hands it back as "collect_bean" (JSON).
 */
public class CollectActivity extends NavigationActivity implements ResponseListener<List<CollectBean>>,
        AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setNavigationTitle(getString(R.string.my_collect));
        ApiParams params = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("roleId", ColorfulApplication.getCurrentRole().getId());
            }
        };
        executeRequest(new ListRequest<CollectBean>("collect/list", params, CollectBean.class, this,
                new ErrorListener(this)));
    }

    @Override
    public void onResponse(List<CollectBean> collects) {
        listView.setAdapter(new ArrayAdapter<CollectBean>(this, android.R.layout.simple_list_item_1, collects));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("collect_bean",
                JsonUtil.toJson(parent.getItemAtPosition(position))));
        finish();
    }
}
