package im.varicom.colorful.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.bean.LocalMessageObj;
import im.varicom.colorful.db.manager.DbHelper;
import im.varicom.colorful.util.JsonUtil;

/**
 * The messages on this device: each one as JSON, under the role it belongs to, its channel and its tempID.
 */
public final class MessageDao {

    private static final String TABLE = "message";
    private static final String CHANNEL = "role_id = ? AND channel_id = ?";
    private static final String TEMP_ID = "temp_id = ?";

    private MessageDao() {
    }

    private static SQLiteDatabase database() {
        return DbHelper.database("message.db", "CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " role_id INTEGER, channel_id TEXT, temp_id INTEGER, date INTEGER, unread INTEGER,"
                + " json TEXT)");
    }

    private static String[] channel(long roleId, String channelId) {
        return new String[]{String.valueOf(roleId), channelId};
    }

    private static ContentValues values(MessageObj msg) {
        ContentValues values = new ContentValues();
        values.put("date", msg.date);
        values.put("json", JsonUtil.toJson(msg));
        return values;
    }

    /** Stores the message under its myRoleId and channel. */
    public static void save(MessageObj msg) {
        ContentValues values = values(msg);
        values.put("role_id", msg.myRoleId);
        values.put("channel_id", msg.content.cid);
        values.put("temp_id", msg.content.tempID);
        values.put("unread", msg.isUnRead ? 1 : 0);
        database().insert(TABLE, null, values);
    }

    /** Writes the message over the stored one of the same tempID. */
    public static void update(MessageObj msg) {
        database().update(TABLE, values(msg), TEMP_ID, new String[]{String.valueOf(msg.content.tempID)});
    }

    public static void markRead(MessageObj msg) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        database().update(TABLE, values, TEMP_ID, new String[]{String.valueOf(msg.content.tempID)});
    }

    public static void deleteByTempId(long tempId) {
        database().delete(TABLE, TEMP_ID, new String[]{String.valueOf(tempId)});
    }

    /** Deletes every message of the role in the channel. */
    public static void clear(long roleId, String channelId) {
        database().delete(TABLE, CHANNEL, channel(roleId, channelId));
    }

    /** The latest message of the role in the channel, or null. */
    public static LocalMessageObj findByRoleAndChannel(long roleId, String channelId) {
        List<MessageObj> latest = findMessages(roleId, channelId, 0, 1);
        return latest.isEmpty() ? null : new LocalMessageObj(latest.get(0).id);
    }

    /** The time is shown with a message that is the channel's first or comes more than 3 minutes after the latest. */
    public static boolean shouldShowSendTime(long time, String channelId, long roleId) {
        List<MessageObj> latest = findMessages(roleId, channelId, 0, 1);
        return latest.isEmpty() || time - latest.get(0).date > 180000L;
    }

    /** Up to {@code count} messages, skipping the {@code skip} latest, the oldest first. */
    public static List<MessageObj> findMessages(long roleId, String channelId, int skip, int count) {
        Cursor cursor = database().query(TABLE, new String[]{"json", "role_id", "unread"}, CHANNEL,
                channel(roleId, channelId), null, null, "date DESC, _id DESC", skip + "," + count);
        List<MessageObj> found = new ArrayList<MessageObj>();
        while (cursor.moveToNext()) {
            MessageObj msg = JsonUtil.fromJson(cursor.getString(0), MessageObj.class);
            msg.myRoleId = cursor.getLong(1);
            msg.isUnRead = cursor.getInt(2) != 0;
            found.add(0, msg);
        }
        cursor.close();
        return found;
    }
}
