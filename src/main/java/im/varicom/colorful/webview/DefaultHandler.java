package im.varicom.colorful.webview;

import android.webkit.JavascriptInterface;

import im.varicom.colorful.util.LogUtils;

/**
 * The page's JavaScript bridge for messages no other handler takes: it notes each message and answers
 * with an empty answer.
 */
public class DefaultHandler {

    @JavascriptInterface
    public String send(String data) {
        LogUtils.debug("DefaultHandler", "message from the page: " + data);
        return "";
    }
}
