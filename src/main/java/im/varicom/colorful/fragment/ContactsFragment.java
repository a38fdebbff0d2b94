package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import im.varicom.company.pcom320.R;

/**
 * The contacts tab: two pages, the contacts (page 0) and the clubs (page 1), chosen by the page
 * buttons above them. Back on page 1 returns to page 0.
 */
public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    public Fragment[] pageFragments = {new ContactListFragment(), new ClubListFragment()};
    private final int[] pageButtons = {R.id.page_contacts, R.id.page_clubs};
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_contacts, container, false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.length; i++) {
            rootView.findViewById(pageButtons[i]).setOnClickListener(this);
            transaction.add(R.id.contacts_pages, pageFragments[i]);
        }
        transaction.commit();
        selectPage(currentPage);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        selectPage(v.getId() == R.id.page_clubs ? 1 : 0);
    }

    /** Shows the page; before the tab's views exist it is the page they open on. */
    public void selectPage(int page) {
        currentPage = page;
        if (rootView == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.length; i++) {
            rootView.findViewById(pageButtons[i]).setSelected(i == page);
            if (i == page) {
                transaction.show(pageFragments[i]);
            } else {
                transaction.hide(pageFragments[i]);
            }
        }
        transaction.commit();
    }

    public boolean handleBackPressed() {
        if (currentPage != 0) {
            selectPage(0);
            return true;
        }
        return false;
    }

    /** Each time the tab shows, the contacts are loaded again. */
    public void onTabShown() {
        if (pageFragments[0].isAdded()) {
            ((ContactListFragment) pageFragments[0]).reload();
        }
    }
}
