/*
 * Lists the current role's favourites by having the base list screen load collect/list with the
 * token and role id, under the my_collect title. A tap returns the tapped item as JSON under
 * collect_bean with an OK result, and the screen closes.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.varicom.api.ApiParams;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.CollectBean;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.company.pcom320.R;

/**
 * The current role's favourites, from the server; tapping one hands it back as "collect_bean" (JSON).
 */
public class CollectActivity extends ServerListActivity<CollectBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass's initializer adds roleId at construction, so the role is read
        // once, when the screen is created.
        ApiParams params = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("roleId", ColorfulApplication.getCurrentRole().getId());
            }
        };
        load(getString(R.string.my_collect), "collect/list", params, CollectBean.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter at that position, so it matches the list as shown.
        setResult(RESULT_OK, new Intent().putExtra("collect_bean",
                JsonUtil.toJson(parent.getItemAtPosition(position))));
        finish();
    }
}
