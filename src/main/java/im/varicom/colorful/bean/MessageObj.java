package im.varicom.colorful.bean;

/**
 * A chat message as it is sent to and received from the message server: its scope (1 private, 2 group,
 * 3 club), its content, and the server's id and time. myRoleId and isUnRead are kept on the device only.
 */
public class MessageObj {

    public int scope;
    public Integer flag;
    public long id;
    public long date;
    public MessageContent content;
    /** the role of the user that the message belongs to on this device */
    public transient Long myRoleId;
    public transient boolean isUnRead;
}
