/*
 * Builds one bundle with the page's address, title, picture and summary. It hands the bundle to a
 * Tencent instance created for the activity, to share either to QQ or to QZone. Results come back
 * to the given IUiListener.
 */
package im.varicom.colorful.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares a page to QQ friends or to QZone through the QQ service.
 */
public final class QQShareUtil {

    private QQShareUtil() {
    }

    public static void shareToQQ(Activity activity, String url, String title, String imageUrl, String summary,
                                 IUiListener listener) {
        // A new Tencent instance is created for each share, with the activity as its context.
        Tencent.createInstance(activity).shareToQQ(activity, page(url, title, imageUrl, summary), listener);
    }

    public static void shareToQzone(Activity activity, String url, String title, String imageUrl, String summary,
                                    IUiListener listener) {
        Tencent.createInstance(activity).shareToQzone(activity, page(url, title, imageUrl, summary), listener);
    }

    /**
     * Both share targets get the same four keys; null arguments are stored as null values.
     */
    private static Bundle page(String url, String title, String imageUrl, String summary) {
        Bundle page = new Bundle();
        page.putString("targetUrl", url);
        page.putString("title", title);
        page.putString("imageUrl", imageUrl);
        page.putString("summary", summary);
        return page;
    }
}
