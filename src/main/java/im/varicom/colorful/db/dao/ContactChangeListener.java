package im.varicom.colorful.db.dao;

import im.varicom.colorful.db.bean.Contact;

/**
 * Hears a change of a contact: type 0, the role became a contact (a friend).
 */
public interface ContactChangeListener {

    void onContactStatusChanged(int changeType, Contact contact);
}
