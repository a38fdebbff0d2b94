package im.varicom.colorful.bean;

/**
 * A message's channel, its sender and body, and the sender's own key for it (tempID, its creation time).
 */
public class MessageContent {

    public long tempID;
    public String cid;
    public MessageSender sender;
    public MessageBody body;
}
