package im.varicom.colorful.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.WXAPI;

/**
 * Shares a page to a WeChat chat or to WeChat Moments through the WeChat service.
 */
public final class WechatShareManager {

    private static final WechatShareManager INSTANCE = new WechatShareManager();

    private WXAPI api;

    public static WechatShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        api = WXAPI.createWXAPI(context);
    }

    /** To Moments with {@code timeline}, else to a chat; the thumbnail may be null. */
    public void shareWebpage(String url, String title, String description, Bitmap thumb, boolean timeline) {
        Bundle request = new Bundle();
        request.putString("webpageUrl", url);
        request.putString("title", title);
        request.putString("description", description);
        request.putParcelable("thumb", thumb);
        request.putString("scene", timeline ? "timeline" : "session");
        api.sendReq(request);
    }
}
