/*
 * Carries one comment draft between callers and CommentCacheDao, whose table keys a draft by
 * roleId, targetId and type together.
 */
package im.varicom.colorful.db.bean;

/**
 * A comment draft: what a role had typed for a target (type 1: a feed).
 */
public class CommentCache {

    private String content;
    /**
     * roleId and targetId are boxed, so they stay null until set; CommentCacheDao.save puts them
     * into the row as they are.
     */
    private Long roleId;
    private Long targetId;
    /**
     * type defaults to 0 when never set.
     */
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
