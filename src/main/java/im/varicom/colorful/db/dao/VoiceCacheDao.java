/*
 * Maps a download address to the local path it was saved to, one row per address, in
 * voice_cache.db.
 */
package im.varicom.colorful.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import im.varicom.colorful.db.manager.DbHelper;

/**
 * The files downloaded on this device, by their address.
 */
public final class VoiceCacheDao {

    private VoiceCacheDao() {
    }

    private static SQLiteDatabase database() {
        return DbHelper.database("voice_cache.db", "CREATE TABLE voice_cache (url TEXT PRIMARY KEY, path TEXT)");
    }

    /** The local file of the address, or null. */
    public static String getCachedPath(String url) {
        // The address is bound as a selection argument, so it needs no escaping, but it must not
        // be null, because Android rejects a null binding argument.
        Cursor cursor = database().query("voice_cache", new String[]{"path"}, "url = ?", new String[]{url},
                null, null, null);
        // Returns the stored path without checking that the file still exists, so a deleted file
        // still yields its old path.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    public static void save(String url, String path) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", path);
        // url is the primary key, so saving the same address again replaces its path.
        database().insertWithOnConflict("voice_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
