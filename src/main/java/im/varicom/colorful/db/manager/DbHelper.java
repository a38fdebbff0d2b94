/*
 * Opens SQLite databases of a single table each: a helper is built per database name at schema
 * version 1 and runs its create statement when the file is first made. The static database method
 * keeps one helper per name for the current application context and closes them all when that
 * context changes.
 */
package im.varicom.colorful.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * A database of one table, made by the given statement.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Helpers by database name, all belonging to openedFor.
     */
    private static final Map<String, DbHelper> OPEN = new HashMap<String, DbHelper>();
    private static Context openedFor;

    private final String createTable;

    public DbHelper(Context context, String name, String createTable) {
        super(context, name, null, 1);
        this.createTable = createTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The writable database of that name, opened once for each application context (tests start one
     * application a test).
     */
    public static synchronized SQLiteDatabase database(String name, String createTable) {
        Context context = ColorfulApplication.getAppContext();
        // A new application context makes every cached helper stale, so each is closed before the
        // cache is reset.
        if (openedFor != context) {
            for (DbHelper helper : OPEN.values()) {
                helper.close();
            }
            OPEN.clear();
            openedFor = context;
        }
        DbHelper helper = OPEN.get(name);
        if (helper == null) {
            helper = new DbHelper(context, name, createTable);
            OPEN.put(name, helper);
        }
        return helper.getWritableDatabase();
    }
}
