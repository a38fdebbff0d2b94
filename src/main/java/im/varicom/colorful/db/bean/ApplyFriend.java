package im.varicom.colorful.db.bean;

/**
 * A friend request that has arrived.
 */
public class ApplyFriend {
}
