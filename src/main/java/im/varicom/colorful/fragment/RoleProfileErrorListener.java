package im.varicom.colorful.fragment;

import android.app.Activity;
import android.view.View;

import com.varicom.api.ApiException;

import im.varicom.colorful.net.ErrorListener;

/**
 * The profile did not load: the user is told why (unless the load was silent) and the error page shows.
 */
final class RoleProfileErrorListener extends ErrorListener {

    private final ProfileFragment fragment;
    private final boolean silent;

    RoleProfileErrorListener(ProfileFragment fragment, Activity activity, boolean silent) {
        super(activity);
        this.fragment = fragment;
        this.silent = silent;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        fragment.refreshing = false;
        fragment.errorPage.setVisibility(View.VISIBLE);
        if (!silent) {
            super.onErrorResponse(error);
        }
    }
}
