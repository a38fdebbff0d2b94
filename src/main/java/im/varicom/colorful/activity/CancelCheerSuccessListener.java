package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

/**
 * The server has the taken-back cheer: another tap may toggle again.
 */
class CancelCheerSuccessListener implements ResponseListener<Feed> {

    private final CircleDetailActivity activity;

    CancelCheerSuccessListener(CircleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Feed response) {
        activity.praising = false;
    }
}
