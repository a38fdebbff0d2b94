package im.varicom.colorful.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import im.varicom.colorful.webview.DefaultHandler;

/**
 * A web view that loads the page's links itself, tells a listener how its pages load and its content
 * scrolls, and lets the page's JavaScript send messages to a handler.
 */
public class CustomWebView extends WebView {

    private OnCustomScrollChangeListener scrollListener;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Links open here, not in the browser. */
    public void init(Context context) {
        setWebViewClient(new WebViewClient());
    }

    public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Told how the pages load; links still open here. */
    public void setListener(WebViewClient listener) {
        setWebViewClient(listener);
    }

    /** The page's JavaScript reaches the handler as window.WebViewJavascriptBridge. */
    public void setDefaultHandler(DefaultHandler handler) {
        addJavascriptInterface(handler, "WebViewJavascriptBridge");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
