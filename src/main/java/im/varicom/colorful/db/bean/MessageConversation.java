/*
 * Holds one conversation row as ConversationDao reads and writes it. Gson turns the object into a
 * JSON tree whose field names become column names, and turns rows back the same way. Renaming or
 * adding a field therefore changes the column it maps to, and a field with no matching column
 * makes SQLite reject the insert in save.
 */
package im.varicom.colorful.db.bean;

/**
 * A conversation of one of the user's roles: a channel with its name, picture, latest message, unread
 * count, draft and mentions (the ids of the messages that @ the user, comma separated).
 * existInChannelStatus 1 means the role has left the channel.
 */
public class MessageConversation {

    /**
     * roleId and channelId together form the table's primary key, so saving a conversation with an
     * existing pair replaces that row.
     */
    private Long roleId;
    private String channelId;
    private String name;
    private String avatar;
    /**
     * type and latestMsgType are plain ints; their values are not interpreted here.
     */
    private int type;
    private Long receiveRoleId;
    private long latestMsgTime;
    private String latestMsgDesc;
    private int latestMsgType;
    /**
     * Booleans are stored as text; Gson reads 'true' or 'false' back into the field.
     */
    private boolean isNotify;
    /**
     * draft, unreadCount, isMentioned, atMsgIdList and existInChannelStatus have no setters; an
     * object gets their values only when ConversationDao.query builds it from a row.
     */
    private String draft;
    private int unreadCount;
    private boolean isMentioned;
    private String atMsgIdList;
    private int existInChannelStatus;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReceiveRoleId(Long receiveRoleId) {
        this.receiveRoleId = receiveRoleId;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public String getLatestMsgDesc() {
        return latestMsgDesc;
    }

    public void setLatestMsgDesc(String latestMsgDesc) {
        this.latestMsgDesc = latestMsgDesc;
    }

    public void setLatestMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }

    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    public String getDraft() {
        return draft;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean getIsMentioned() {
        return isMentioned;
    }

    public String getAtMsgIdList() {
        return atMsgIdList;
    }

    public int getExistInChannelStatus() {
        return existInChannelStatus;
    }

    /**
     * Returns the name, so a list that shows conversations through toString shows the channel
     * name, or null if unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
