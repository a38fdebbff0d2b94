package im.varicom.colorful.db.bean;

/**
 * A notification about a feed (a comment, cheer or repost) for one of the account's roles.
 */
public class FeedNotifyBean {

    private final Long roleId;

    public FeedNotifyBean(Long roleId) {
        this.roleId = roleId;
    }

    public Long getRoleId() {
        return roleId;
    }
}
