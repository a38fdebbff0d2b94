package im.varicom.colorful.db.bean;

/**
 * A friend request that has arrived from a role.
 */
public class ApplyFriend {

    private final Long roleId;

    public ApplyFriend(Long roleId) {
        this.roleId = roleId;
    }

    public Long getRoleId() {
        return roleId;
    }
}
