package im.varicom.colorful.fragment;

import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.request.RoleBackgroundRequest;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.dao.VoiceCacheDao;
import im.varicom.colorful.net.ErrorListener;

/**
 * The upload of a picked background ended: the progress goes; an uploaded picture becomes the
 * role's background on the server, the picked file is kept as its local copy, and the profile
 * shows and keeps it.
 */
final class ImageUploadCallback implements ResponseListener<String>, ResponseErrorListener {

    private final ProfileFragment fragment;
    private final String path;

    ImageUploadCallback(ProfileFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onResponse(String url) {
        fragment.activity.dismissProgress();
        VoiceCacheDao.save(url, path);
        fragment.executeRequest(new RoleBackgroundRequest(ColorfulApplication.getToken(), url,
                new BackgroundListener(url), new ErrorListener(fragment.activity)));
    }

    @Override
    public void onErrorResponse(ApiException error) {
        fragment.activity.dismissProgress();
    }

    private final class BackgroundListener implements ResponseListener<Object> {

        private final String url;

        BackgroundListener(String url) {
            this.url = url;
        }

        @Override
        public void onResponse(Object kept) {
            fragment.updateLocalCounts(fragment.nickname, -1, -1, -1, url);
        }
    }
}
