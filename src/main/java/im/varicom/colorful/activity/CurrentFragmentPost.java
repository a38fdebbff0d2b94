package im.varicom.colorful.activity;

import im.varicom.colorful.fragment.ContactsFragment;

/**
 * Opened by action 10 the contacts tab shows its clubs page, by action 3 its contacts page.
 */
final class CurrentFragmentPost implements Runnable {

    private final MainActivity activity;
    private final ContactsFragment contacts;

    CurrentFragmentPost(MainActivity activity, ContactsFragment contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        contacts.selectPage(activity.action == 10 ? 1 : 0);
    }
}
