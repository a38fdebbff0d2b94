/*
 * Keeps the current role's contact list in memory and notices roles added since the previous list.
 * sync sends a list request; a success comes back through onResponse into update, and a failure is
 * only logged. Listeners sit in a copy-on-write list, so they can be added or removed while an
 * update is notifying them.
 */
package im.varicom.colorful.db.dao;

import com.varicom.api.ApiException;
import com.varicom.api.ApiParams;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.LogUtils;

/**
 * The current role's contacts as the server last gave them. A role that comes in new after the first
 * list is told to the listeners as change type 0.
 */
public final class ContactManager implements ResponseListener<List<Contact>>, ResponseErrorListener {

    private static final ContactManager INSTANCE = new ContactManager();

    private final List<ContactChangeListener> listeners = new CopyOnWriteArrayList<ContactChangeListener>();
    /**
     * Null until the first list arrives; update treats that first list as already known.
     */
    private List<Contact> contacts;

    public static ContactManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ContactChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ContactChangeListener listener) {
        listeners.remove(listener);
    }

    /** Asks the server for the contacts. */
    public void sync() {
        RequestExecutor.execute(new ListRequest<Contact>("contact/list", new ApiParams(ColorfulApplication.getToken()),
                Contact.class, this, this));
    }

    /** Takes the server's list of the contacts. */
    public void update(List<Contact> latest) {
        List<Long> known = new ArrayList<Long>();
        // On the first call the new list is its own baseline, so none of its contacts are
        // reported. For example, a first list [1, 2] reports nothing, and a next list [1, 2, 3]
        // reports only 3.
        for (Contact contact : contacts == null ? latest : contacts) {
            known.add(contact.getId());
        }
        contacts = latest;
        for (Contact contact : latest) {
            // Contacts are matched only by id, so a known id with changed fields, or a contact
            // that was removed, is never reported.
            if (!known.contains(contact.getId())) {
                for (ContactChangeListener listener : listeners) {
                    listener.onContactStatusChanged(0, contact);
                }
            }
        }
    }

    @Override
    public void onResponse(List<Contact> latest) {
        update(latest);
    }

    @Override
    public void onErrorResponse(ApiException error) {
        // A failed request leaves the previous list in place.
        LogUtils.debug("ContactManager", error.getMessage());
    }
}
