/*
 * Stores and reads comment drafts in their own SQLite file. The table's primary key allows one row
 * per role, target and type. Both public calls go through database(), which creates the helper on
 * first use and reuses it while the application context stays the same.
 */
package im.varicom.colorful.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.CommentCache;
import im.varicom.colorful.db.manager.DbHelper;

/**
 * Comment drafts on this device, one per role, target and type.
 */
public final class CommentCacheDao {

    /**
     * The context the helper was built with, compared by identity to notice a new application
     * context.
     */
    private static Context context;
    private static DbHelper helper;

    private CommentCacheDao() {
    }

    private static synchronized SQLiteDatabase database() {
        // When the context has changed, the old helper is closed before a new one replaces it,
        // which releases its connection.
        if (helper == null || context != ColorfulApplication.getAppContext()) {
            if (helper != null) {
                helper.close();
            }
            context = ColorfulApplication.getAppContext();
            helper = new DbHelper(context, "comment_cache.db", "CREATE TABLE comment_cache (role_id INTEGER,"
                    + " target_id INTEGER, type INTEGER, content TEXT, PRIMARY KEY (role_id, target_id, type))");
        }
        // The lock is held only while the helper is checked or built; the returned database is
        // used outside it.
        return helper.getWritableDatabase();
    }

    /** The draft, or null. */
    public static String getContent(long roleId, long targetId, int type) {
        Cursor cursor = database().query("comment_cache", new String[]{"content"},
                "role_id = ? AND target_id = ? AND type = ?",
                new String[]{String.valueOf(roleId), String.valueOf(targetId), String.valueOf(type)}, null, null, null);
        // All three key columns are matched, so at most one row is found; no row gives null.
        String content = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return content;
    }

    /** Keeps the draft in place of any earlier one for the same role, target and type. */
    public static void save(CommentCache cache) {
        ContentValues values = new ContentValues();
        values.put("role_id", cache.getRoleId());
        values.put("target_id", cache.getTargetId());
        values.put("type", cache.getType());
        values.put("content", cache.getContent());
        // CONFLICT_REPLACE deletes the row with the same key and inserts this one, so saving twice
        // for the same role, target and type leaves a single row.
        database().insertWithOnConflict("comment_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
