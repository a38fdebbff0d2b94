package im.varicom.colorful.fragment;

import android.os.AsyncTask;

import im.varicom.colorful.db.bean.LocalRoleProfile;

/**
 * Would keep a role's profile on the device; no profile is kept yet.
 */
final class SaveProfileTask extends AsyncTask<Object, Void, Void> {

    private final ProfileFragment fragment;

    SaveProfileTask(ProfileFragment fragment, LocalRoleProfile profile) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return null;
    }
}
