package im.varicom.colorful.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import im.varicom.colorful.webview.DefaultHandler;

/**
 * A web view that loads the page's links itself, tells a listener how its pages load and its content
 * scrolls, and lets the page's JavaScript send messages to a handler.
 */
public class CustomWebView extends WebView {

    /** How the pages load. */
    public interface Listener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedError(String description);
    }

    private OnCustomScrollChangeListener scrollListener;
    private Listener listener;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(description);
            }
        });
    }

    public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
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
