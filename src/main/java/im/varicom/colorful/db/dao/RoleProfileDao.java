package im.varicom.colorful.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import im.varicom.colorful.db.bean.LocalRoleProfile;
import im.varicom.colorful.db.manager.DbHelper;

/**
 * The roles' profiles kept on the device, by the viewing role and the role viewed.
 */
public final class RoleProfileDao {

    private RoleProfileDao() {
    }

    private static SQLiteDatabase database() {
        return DbHelper.database("role_profile.db", "CREATE TABLE role_profile (myRoleId INTEGER, roleId INTEGER,"
                + " roleNickName TEXT, profileStr TEXT, PRIMARY KEY (myRoleId, roleId))");
    }

    public static void save(LocalRoleProfile profile) {
        database().insertWithOnConflict("role_profile", null, profile.values(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The kept profile JSON of the role (by id, or by nickname when the id is 0), or null. */
    public static String load(long myRoleId, long roleId, String nickname) {
        Cursor cursor = database().query("role_profile", new String[]{"profileStr"},
                "myRoleId = ? AND (roleId = ? OR roleNickName = ?)",
                new String[]{"" + myRoleId, "" + roleId, "" + nickname}, null, null, null);
        String json = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return json;
    }
}
