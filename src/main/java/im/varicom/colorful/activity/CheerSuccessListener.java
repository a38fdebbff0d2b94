package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

/**
 * The server has the cheer: another tap may toggle again.
 */
class CheerSuccessListener implements ResponseListener<Feed> {

    private final CircleDetailActivity activity;

    CheerSuccessListener(CircleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Feed response) {
        activity.praising = false;
    }
}
