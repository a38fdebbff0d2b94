package im.varicom.colorful.bean;

/**
 * Who sent a message: the account, the role and its interest world, as shown with the message.
 */
public class MessageSender {

    public Long uid;
    public Long roleID;
    public Long interestID;
    public String nick_name;
    public String avatar;
}
