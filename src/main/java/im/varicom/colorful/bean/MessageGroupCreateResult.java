package im.varicom.colorful.bean;

import java.io.Serializable;

/**
 * A group chat that was just made: its channel id and name.
 */
public class MessageGroupCreateResult implements Serializable {

    public String id;
    public String channel_name;
}
