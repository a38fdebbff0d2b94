package im.varicom.colorful.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import im.varicom.company.pcom320.R;

class ArticeInfoFragment$MyWebChromeClient extends WebChromeClient {

  private Bitmap mDefaultVideoPoster;
  private View mVideoProgressView;
  final ArticeInfoFragment fragment;

  ArticeInfoFragment$MyWebChromeClient(ArticeInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public View getVideoLoadingProgressView() {
    if (mVideoProgressView == null) {
      LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
      mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
    }
    return mVideoProgressView;
  }

  @Override
  public void onHideCustomView() {
    super.onHideCustomView();
    fragment.webView.setVisibility(View.VISIBLE);
    fragment.customViewContainer.setVisibility(View.GONE);

    if (!fragment.isNote) {
      fragment.toolbarView.setVisibility(View.VISIBLE);
    }

    if (fragment.customView != null) {
      fragment.customView.setVisibility(View.GONE);
      // Remove the custom view from its container.
      fragment.customViewContainer.removeView(fragment.customView);
      fragment.customViewCallback.onCustomViewHidden();
      fragment.customView = null;
    }
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    if (fragment.progressBar.getProgress() < newProgress && newProgress > 60) {
      if (fragment.handler.hasMessages(1)) {
        fragment.handler.removeMessages(1);
      }
      fragment.progressBar.setProgress(newProgress);
    }
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    fragment.pageTitle = title;
    fragment.articleActivity.setPageTitle(fragment.pageTitle);
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation,
      CustomViewCallback callback) {
    onShowCustomView(view, callback);
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {

    if (fragment.customView != null) {
      callback.onCustomViewHidden();
      return;
    }

    fragment.customView = view;
    fragment.webView.setVisibility(View.GONE);
    fragment.customViewContainer.setVisibility(View.VISIBLE);
    fragment.customViewContainer.addView(view);
    fragment.customViewCallback = callback;
    if (!fragment.isNote) {
      fragment.toolbarView.setVisibility(View.GONE);
    }
  }

}
