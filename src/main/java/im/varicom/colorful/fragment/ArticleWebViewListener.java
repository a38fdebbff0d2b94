package im.varicom.colorful.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The loading bar goes when a page is done; a page that failed shows the error view over it.
 */
class ArticleWebViewListener extends WebViewClient {

    final ArticeInfoFragment fragment;
    private boolean failed;

    ArticleWebViewListener(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.hideLoadingProgress();
        if (!failed) {
            fragment.errorPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        fragment.errorPage.setVisibility(View.VISIBLE);
    }
}
