/*
 * Retries a failed page from its error view. A profile is marked for refresh and treated as newly
 * shown; any other fragment has its article web view reloaded with the progress bar showing.
 */
package im.varicom.colorful.fragment;

import android.view.View;

/**
 * Loads the page again after an error: the profile, or the article's web page.
 */
final class ReloadClickListener implements View.OnClickListener {

    private final BaseFragment fragment;

    ReloadClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment instanceof ProfileFragment) {
            ProfileFragment profile = (ProfileFragment) fragment;
            profile.errorPage.setVisibility(View.GONE);
            profile.pendingRefresh = true;
            profile.onHiddenChanged(false);
        } else {
            // Every fragment that is not a ProfileFragment is cast to ArticeInfoFragment, so only
            // those two kinds may use this listener.
            ArticeInfoFragment article = (ArticeInfoFragment) fragment;
            article.errorPage.setVisibility(View.GONE);
            article.progressBar.setVisibility(View.VISIBLE);
            article.webView.reload();
        }
    }
}
