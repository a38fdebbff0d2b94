/*
 * Writes one LocalRoleProfile through RoleProfileDao on a background thread; no result is returned
 * and nothing runs after it finishes.
 */
package im.varicom.colorful.fragment;

import android.os.AsyncTask;

import im.varicom.colorful.db.bean.LocalRoleProfile;
import im.varicom.colorful.db.dao.RoleProfileDao;

/**
 * Keeps a role's profile on the device.
 */
final class SaveProfileTask extends AsyncTask<Object, Void, Void> {

    private final ProfileFragment fragment;
    private final LocalRoleProfile profile;

    SaveProfileTask(ProfileFragment fragment, LocalRoleProfile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    protected Void doInBackground(Object... params) {
        RoleProfileDao.save(profile);
        // A Void task must still return a value, and null is the only Void value.
        return null;
    }
}
