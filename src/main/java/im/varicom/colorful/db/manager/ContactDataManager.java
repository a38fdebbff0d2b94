package im.varicom.colorful.db.manager;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.ApplyFriend;

/**
 * The friend requests that have arrived while the app runs, all unread, and who listens for new ones.
 */
public class ContactDataManager extends ArrivalManager<ApplyFriend, ContactDataListener> {

    private static ContactDataManager instance;

    public static synchronized ContactDataManager getInstance() {
        if (instance == null || instance.app != ColorfulApplication.getAppContext()) {
            instance = new ContactDataManager();
        }
        return instance;
    }

    /** Keeps a request that has arrived and tells the listeners. */
    public void addApplyFriend(ApplyFriend request) {
        arrive(request);
    }

    @Override
    void tell(ContactDataListener listener, ApplyFriend request) {
        listener.onApplyFriendArrived(request);
    }

    public long getUnreadApplyCount() {
        synchronized (items) {
            return items.size();
        }
    }
}
