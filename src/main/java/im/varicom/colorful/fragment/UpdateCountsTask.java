package im.varicom.colorful.fragment;

import android.os.AsyncTask;

/**
 * Would lay edited values over the profile kept on the device; no profile is kept yet.
 */
final class UpdateCountsTask extends AsyncTask<Object, Void, Void> {

    private final ProfileFragment fragment;

    UpdateCountsTask(ProfileFragment fragment, String nickname, int pictures, int videos, int favorites,
                     String backgroundPath) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return null;
    }
}
