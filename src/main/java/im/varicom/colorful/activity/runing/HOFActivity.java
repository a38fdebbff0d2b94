/*
 * Shows a list of HofBean entries. onCreate sets the title and adapter, then at once sends one
 * HOFRequest built from the session token, the current role and the page counter. A tap on an
 * entry opens RankingActivity with that entry attached.
 */
package im.varicom.colorful.activity.runing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.HofBean;
import im.varicom.colorful.request.runing.HOFParam;
import im.varicom.colorful.request.runing.HOFRequest;
import im.varicom.company.pcom320.R;

import java.util.List;

public class HOFActivity extends NavigationActivity implements AdapterView.OnItemClickListener{
    private ListView listView;
    List<HofBean> hofBeans;
    HofAdapter adapter;
    /**
     * Sent as the request's type string, so the first load asks for type "1".
     */
    private int page=1;

    private void initViews() {
        setNavigationTitle(getString(R.string.hof_title));
        listView = (ListView)findViewById(R.id.hof_list);
        adapter=new HofAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadHofData();
    }


    private void loadHofData() {
        HOFParam hofParam = new HOFParam(ColorfulApplication.getToken());
        // getCurrentRole() must return a role whose interest id and id are both non-null, since
        // toString() is called on each.
        hofParam.setIid(ColorfulApplication.getCurrentRole().getInterestId().toString());
        hofParam.setRid(ColorfulApplication.getCurrentRole().getId().toString());
        hofParam.setType(String.valueOf(page));

        // loadHofData does not touch the adapter itself; any list update comes through the success
        // and error listeners passed here.
        executeRequest(new HOFRequest(hofParam, new HofSuccessListener(this,this), new HofErrorListener(this,this)));
    }


    @Override
    public void onClick(View v) {
        // Adds nothing to the parent's click handling.
        super.onClick(v);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hof);
        initViews();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads through the adapter, so this cast holds only if HofAdapter
        // returns HofBean items.
        HofBean hofBean=(HofBean)parent.getItemAtPosition(position);
        Intent intent=new Intent();
        // putExtra with a bean requires HofBean to be Serializable or Parcelable.
        intent.putExtra("bean",hofBean);
        intent.setClass(HOFActivity.this,RankingActivity.class);
        startActivity(intent);
    }
}
