package im.varicom.colorful.fragment;

import android.app.Activity;
import android.view.View;

import com.varicom.api.ResponseListener;
import com.varicom.api.response.RolesProfileResponse;

/**
 * The server's profile shows.
 */
final class RoleProfileListener implements ResponseListener<RolesProfileResponse> {

    private final ProfileFragment fragment;

    RoleProfileListener(ProfileFragment fragment, Activity activity, boolean silent) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RolesProfileResponse response) {
        fragment.refreshing = false;
        fragment.errorPage.setVisibility(View.GONE);
        fragment.bindProfile(response);
    }
}
