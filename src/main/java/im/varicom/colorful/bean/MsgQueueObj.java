package im.varicom.colorful.bean;

import org.json.JSONObject;

/**
 * A message waiting in the send queue: its JSON and its tempID.
 */
public class MsgQueueObj {

    private JSONObject msgObj;
    private long tempId;

    public JSONObject getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(JSONObject msgObj) {
        this.msgObj = msgObj;
    }

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }
}
