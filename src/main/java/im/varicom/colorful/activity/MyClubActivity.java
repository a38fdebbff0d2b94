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
import im.varicom.colorful.bean.Club;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.request.ListRequest;

/**
 * The clubs of the role "id", titled by "extra_title"; tapping one hands back its "apiCid" and "club_logo".
 */
public class MyClubActivity extends NavigationActivity implements ResponseListener<List<Club>>,
        AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setNavigationTitle(getIntent().getStringExtra("extra_title"));
        ApiParams params = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("rid", getIntent().getSerializableExtra("id"));
            }
        };
        executeRequest(new ListRequest<Club>("club/mine", params, Club.class, this, new ErrorListener(this)));
    }

    @Override
    public void onResponse(List<Club> clubs) {
        listView.setAdapter(new ArrayAdapter<Club>(this, android.R.layout.simple_list_item_1, clubs));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Club club = (Club) parent.getItemAtPosition(position);
        setResult(RESULT_OK, new Intent().putExtra("apiCid", club.getId()).putExtra("club_logo", club.getLogo()));
        finish();
    }
}
