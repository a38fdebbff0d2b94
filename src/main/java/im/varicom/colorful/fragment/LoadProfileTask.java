/*
 * Reads the cached profile JSON off the main thread and binds it on the main thread when present.
 * It then marks the fragment for refresh and calls onHiddenChanged(false) so that a server load
 * follows.
 */
package im.varicom.colorful.fragment;

import android.os.AsyncTask;

import com.varicom.api.response.RolesProfileResponse;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.dao.RoleProfileDao;
import im.varicom.colorful.util.JsonUtil;

/**
 * Shows the profile kept on the device, if any, and then has it loaded from the server.
 */
final class LoadProfileTask extends AsyncTask<Object, Void, String> {

    private final ProfileFragment fragment;
    /**
     * The viewer's role id is read when the task is built, so a role switch during the read does
     * not change which cached entry is looked up.
     */
    private final long myRoleId = ColorfulApplication.getCurrentRole().getId();

    LoadProfileTask(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Object... params) {
        return RoleProfileDao.load(myRoleId, fragment.roleId, fragment.nickname);
    }

    @Override
    protected void onPostExecute(String json) {
        if (json != null) {
            fragment.bindProfile(JsonUtil.fromJson(json, RolesProfileResponse.class));
        }
        fragment.pendingRefresh = true;
        fragment.onHiddenChanged(false);
    }
}
