package im.varicom.colorful.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A database of one table, made by the given statement.
 */
public class DbHelper extends SQLiteOpenHelper {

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
}
