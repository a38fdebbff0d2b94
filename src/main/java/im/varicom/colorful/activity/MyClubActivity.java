/*
 * Requests "club/mine" through ServerListActivity with the token and the role as "rid", and
 * finishes with the tapped club as result.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.varicom.api.ApiParams;
import com.varicom.api.domain.Club;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The clubs of the role "id", titled by "extra_title"; tapping one hands back its "apiCid" and "club_logo".
 */
public class MyClubActivity extends ServerListActivity<Club> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An anonymous ApiParams whose initializer adds "rid"; the "id" extra is passed on just as
        // the caller stored it, not converted.
        ApiParams params = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("rid", getIntent().getSerializableExtra("id"));
            }
        };
        load(getIntent().getStringExtra("extra_title"), "club/mine", params, Club.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Club club = (Club) parent.getItemAtPosition(position);
        setResult(RESULT_OK, new Intent().putExtra("apiCid", club.getId()).putExtra("club_logo", club.getImgPath()));
        finish();
    }
}
