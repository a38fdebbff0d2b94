package im.varicom.colorful.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Shares a page as a Weibo post through the Weibo service.
 */
public final class WeiboShareManager {

    private static final WeiboShareManager INSTANCE = new WeiboShareManager();

    private WbShareHandler handler;

    public static WeiboShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        handler = new WbShareHandler(activity);
    }

    /** A post of the title and address with the thumbnail (may be null) and the description. */
    public void share(String url, String title, String description, Bitmap thumb) {
        Bundle message = new Bundle();
        message.putString("text", title + " " + url);
        message.putString("description", description);
        message.putParcelable("image", thumb);
        handler.shareMessage(message);
    }
}
