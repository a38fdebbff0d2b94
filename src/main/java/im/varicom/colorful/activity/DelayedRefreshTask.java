package im.varicom.colorful.activity;

import im.varicom.colorful.fragment.ContactsFragment;

/**
 * After an entry from a message notification, the contacts tab loads its contacts again.
 */
final class DelayedRefreshTask implements Runnable {

    private final MainActivity activity;

    DelayedRefreshTask(MainActivity activity, boolean delayed) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContactsFragment contacts = (ContactsFragment) activity.getFragmentByTab(1);
        if (contacts != null) {
            contacts.onTabShown();
        }
    }
}
