package im.varicom.colorful.fragment;

import android.os.AsyncTask;

/**
 * Has the profile loaded from the server (no profile is kept on the device yet).
 */
final class LoadProfileTask extends AsyncTask<Object, Void, Void> {

    private final ProfileFragment fragment;

    LoadProfileTask(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.pendingRefresh = true;
        fragment.onHiddenChanged(false);
    }
}
