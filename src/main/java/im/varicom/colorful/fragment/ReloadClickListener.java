package im.varicom.colorful.fragment;

import android.view.View;

/**
 * Loads the profile again after an error.
 */
final class ReloadClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    ReloadClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorPage.setVisibility(View.GONE);
        fragment.pendingRefresh = true;
        fragment.onHiddenChanged(false);
    }
}
