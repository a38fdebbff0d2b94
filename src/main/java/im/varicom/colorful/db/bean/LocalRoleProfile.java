package im.varicom.colorful.db.bean;

import android.content.ContentValues;

/**
 * A role's profile (RolesProfileResponse as JSON) to keep on the device, as the current role saw it.
 */
public class LocalRoleProfile {

    private long myRoleId;
    private long roleId;
    private String roleNickName;
    private String profileStr;

    public void setMyRoleId(long myRoleId) {
        this.myRoleId = myRoleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleNickName(String roleNickName) {
        this.roleNickName = roleNickName;
    }

    public void setProfileStr(String profileStr) {
        this.profileStr = profileStr;
    }

    /** The row to keep. */
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("myRoleId", myRoleId);
        values.put("roleId", roleId);
        values.put("roleNickName", roleNickName);
        values.put("profileStr", profileStr);
        return values;
    }
}
