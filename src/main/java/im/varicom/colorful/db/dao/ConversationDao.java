/*
 * Reads and writes conversation rows in conversation.db, keyed by role and channel. query copies
 * each non-null column of a row into a JSON object and lets Gson build a MessageConversation from
 * it. save goes the other way, turning the bean into a JSON tree and each of its fields into a
 * column. The partial updates write only the columns they name.
 */
package im.varicom.colorful.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import im.varicom.colorful.db.bean.MessageConversation;
import im.varicom.colorful.db.manager.DbHelper;
import im.varicom.colorful.util.JsonUtil;

/**
 * The conversations on this device, one per role and channel; the columns are named as the bean's fields.
 */
public final class ConversationDao {

    private static final String TABLE = "conversation";
    /**
     * Matches exactly the primary key; lookup, update and delete all use it.
     */
    private static final String KEY = "roleId = ? AND channelId = ?";

    private ConversationDao() {
    }

    private static SQLiteDatabase database() {
        return DbHelper.database("conversation.db", "CREATE TABLE conversation (roleId INTEGER, channelId TEXT,"
                + " name TEXT, avatar TEXT, type INTEGER, receiveRoleId INTEGER, latestMsgTime INTEGER,"
                + " latestMsgDesc TEXT, latestMsgType INTEGER, isNotify TEXT, draft TEXT, unreadCount INTEGER,"
                + " isMentioned TEXT, atMsgIdList TEXT, existInChannelStatus INTEGER, PRIMARY KEY (roleId, channelId))");
    }

    private static String[] key(long roleId, String channelId) {
        // Selection arguments are bound as text; the INTEGER column's affinity lets a value such
        // as '42' match 42.
        return new String[]{String.valueOf(roleId), channelId};
    }

    /** The conversation, or null. */
    public static MessageConversation findConversation(long roleId, String channelId) {
        List<MessageConversation> found = query(KEY, key(roleId, channelId));
        // The key matches at most one row, so the first one found is the only one.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The role's conversations, the latest first. */
    public static List<MessageConversation> findConversations(long roleId) {
        return query("roleId = ?", new String[]{String.valueOf(roleId)});
    }

    private static List<MessageConversation> query(String selection, String[] args) {
        // Every query sorts newest latestMsgTime first, which gives findConversations its order.
        Cursor cursor = database().query(TABLE, null, selection, args, null, null, "latestMsgTime DESC");
        List<MessageConversation> found = new ArrayList<MessageConversation>();
        while (cursor.moveToNext()) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Null columns are left out, so Gson keeps the field's default, for example 0 for
                // unreadCount or null for draft.
                if (!cursor.isNull(i)) {
                    // Every value is read as a string, and Gson converts it back to the field's
                    // type, so '3' becomes the int 3 and 'true' becomes the boolean true.
                    row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            found.add(JsonUtil.gson.fromJson(row, MessageConversation.class));
        }
        cursor.close();
        return found;
    }

    /** Keeps the conversation in place of any earlier one of the same role and channel. */
    public static void save(MessageConversation conversation) {
        ContentValues values = new ContentValues();
        // Each field becomes a column of the same name, with its value as text; SQLite's column
        // affinity stores numeric text in INTEGER columns as numbers.
        for (Map.Entry<String, JsonElement> field : JsonUtil.gson.toJsonTree(conversation).getAsJsonObject().entrySet()) {
            values.put(field.getKey(), field.getValue().getAsString());
        }
        // CONFLICT_REPLACE deletes the row with the same role and channel and inserts this one, so
        // columns not carried by the bean are lost rather than merged.
        database().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets unreadCount outright rather than adding to it, so the caller passes the new total.
     */
    public static void updateLatestMsg(long roleId, String channelId, long latestMsgTime, String latestMsgDesc,
                                       int latestMsgType, int unreadCount, boolean isMentioned, String atMsgIdList,
                                       long receiveRoleId) {
        ContentValues values = new ContentValues();
        values.put("latestMsgTime", latestMsgTime);
        values.put("latestMsgDesc", latestMsgDesc);
        values.put("latestMsgType", latestMsgType);
        values.put("unreadCount", unreadCount);
        // Written as text, the same way save stores booleans, so query reads it back alike.
        values.put("isMentioned", String.valueOf(isMentioned));
        values.put("atMsgIdList", atMsgIdList);
        values.put("receiveRoleId", receiveRoleId);
        // Only these columns change; name, avatar, draft and the rest keep their stored values.
        update(roleId, channelId, values);
    }

    public static void updateUnreadCount(long roleId, String channelId, int count) {
        ContentValues values = new ContentValues();
        values.put("unreadCount", count);
        update(roleId, channelId, values);
    }

    public static void saveDraft(long roleId, String channelId, String draft) {
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        update(roleId, channelId, values);
    }

    private static void update(long roleId, String channelId, ContentValues values) {
        // No row is changed when the conversation was never saved, and nothing is inserted in its
        // place.
        database().update(TABLE, values, KEY, key(roleId, channelId));
    }

    public static void delete(long roleId, String channelId) {
        // Removes only the conversation row; the channel's messages stay in MessageDao until its
        // clear is called.
        database().delete(TABLE, KEY, key(roleId, channelId));
    }
}
