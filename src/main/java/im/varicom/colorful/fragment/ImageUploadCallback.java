package im.varicom.colorful.fragment;

import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

/**
 * The upload of a picked background ended: the progress goes.
 */
final class ImageUploadCallback implements ResponseListener<String>, ResponseErrorListener {

    private final ProfileFragment fragment;

    ImageUploadCallback(ProfileFragment fragment, String path) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String url) {
        fragment.activity.dismissProgress();
    }

    @Override
    public void onErrorResponse(ApiException error) {
        fragment.activity.dismissProgress();
    }
}
