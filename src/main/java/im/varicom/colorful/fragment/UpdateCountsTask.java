package im.varicom.colorful.fragment;

import android.os.AsyncTask;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.dao.RoleProfileDao;

/**
 * Lays the edited values (the fragment's name, sex, signature and avatar, and the counts and
 * background given, -1 or null to keep) over the profile kept on the device, found by the role and
 * the nickname it was kept under, then shows and keeps the result.
 */
final class UpdateCountsTask extends AsyncTask<Object, Void, String> {

    private final ProfileFragment fragment;
    private final String nickname;
    private final int pictures;
    private final int videos;
    private final int favorites;
    private final String backgroundPath;
    private final long myRoleId = ColorfulApplication.getCurrentRole().getId();

    UpdateCountsTask(ProfileFragment fragment, String nickname, int pictures, int videos, int favorites,
                     String backgroundPath) {
        this.fragment = fragment;
        this.nickname = nickname;
        this.pictures = pictures;
        this.videos = videos;
        this.favorites = favorites;
        this.backgroundPath = backgroundPath;
    }

    @Override
    protected String doInBackground(Object... params) {
        return RoleProfileDao.load(myRoleId, fragment.roleId, nickname);
    }

    @Override
    protected void onPostExecute(String json) {
        if (json != null) {
            fragment.applyEditedProfile(json, fragment.roleId, fragment.nickname, fragment.sex, fragment.signature,
                    fragment.avatarUrl, pictures, videos, favorites, backgroundPath);
        }
    }
}
