package im.varicom.colorful.activity;

import android.os.Bundle;

import im.varicom.colorful.fragment.ProfileFragment;
import im.varicom.company.pcom320.R;

/**
 * The page of a role: ProfileFragment with this screen's extras ("roleId", "nickname", "wheat",
 * "from") as its arguments.
 */
public class PersonalPageActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(getString(R.string.personal_page_title));
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.navigationContent, fragment).commit();
    }
}
