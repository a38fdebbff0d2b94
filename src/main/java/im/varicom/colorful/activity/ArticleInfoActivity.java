package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import im.varicom.colorful.fragment.ArticeInfoFragment;
import im.varicom.colorful.fragment.BaseFragment;
import im.varicom.company.pcom320.R;

/**
 * An article or a note, by its "id", "name", "json", "interest_name" (or "intrest_id"), "isNote", "from"
 * and "extra_is_from_other_chat_world": the page that shows it, with its own bars.
 */
public class ArticleInfoActivity extends NavigationActivity implements BaseFragment.FragmentCallback {

    private ArticeInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.navigationContent, new ArticeInfoFragment()).commit();
        }
    }

    /** The page is ready to take the back key. */
    @Override
    public void onFragmentReady(BaseFragment fragment) {
        this.fragment = (ArticeInfoFragment) fragment;
    }

    /** The web page's title becomes the screen's title. */
    public void setPageTitle(String title) {
        setTitle(title);
    }

    /** Opens the main screen at the page (1 chat, 2 feeds), as the page's toolbar does. */
    public void switchPage(int page) {
        startActivity(new Intent(this, MainActivity.class).putExtra("check", page).putExtra("is_from_information", true));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return fragment != null && fragment.handleBackKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
