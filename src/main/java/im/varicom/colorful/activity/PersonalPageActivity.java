package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * The page of a role, by its "roleId" (plainest screen).
 */
public class PersonalPageActivity extends PlainScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.personal_page_title;
    }
}
