package im.varicom.colorful.activity;

import android.content.Context;
import com.varicom.api.ApiException;
import im.varicom.colorful.net.ErrorListener;

/**
 * The comment was not sent: the user is told and can send it again.
 */
class AddCommentErrorListener extends ErrorListener {

    private final CircleDetailActivity activity;

    AddCommentErrorListener(CircleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        super.onErrorResponse(error);
        activity.sendButton.setEnabled(true);
    }
}
