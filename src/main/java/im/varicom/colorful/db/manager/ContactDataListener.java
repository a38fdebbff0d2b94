package im.varicom.colorful.db.manager;

import im.varicom.colorful.db.bean.ApplyFriend;

/**
 * Told when a friend request arrives, on the thread that brought it.
 */
public interface ContactDataListener {

    void onApplyFriendArrived(ApplyFriend request);
}
