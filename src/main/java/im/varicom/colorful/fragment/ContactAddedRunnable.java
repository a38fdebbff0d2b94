/*
 * Switches the profile's befriend button to its chat state once the shown role is a contact, and
 * stores that contact on the fragment.
 */
package im.varicom.colorful.fragment;

import im.varicom.colorful.db.bean.Contact;
import im.varicom.company.pcom320.R;

/**
 * The role shown became a contact: the button offers to chat with it.
 */
final class ContactAddedRunnable implements Runnable {

    private final ProfileFragment fragment;
    private final Contact added;

    ContactAddedRunnable(ProfileFragment fragment, Contact added) {
        this.fragment = fragment;
        this.added = added;
    }

    @Override
    public void run() {
        fragment.contact = added;
        fragment.beFriendOrChatView.setText("\u53d1\u6d88\u606f");
        // The drawable goes in the left slot; the zeros leave top, right and bottom empty.
        fragment.beFriendOrChatView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_message, 0, 0, 0);
    }
}
