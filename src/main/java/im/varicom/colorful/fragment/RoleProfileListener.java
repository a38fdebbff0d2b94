/*
 * On a successful profile load, clears the refreshing flag, hides the error page, binds the
 * response and saves it as JSON.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;
import android.view.View;

import com.varicom.api.ResponseListener;
import com.varicom.api.response.RolesProfileResponse;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.util.JsonUtil;

/**
 * The server's profile shows and is kept on the device.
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
        // The save is keyed by the viewer's role id and the shown role's id and nickname, matching
        // the first argument and the fragment's roleId and nickname that LoadProfileTask looks the
        // cache up by.
        fragment.saveLocalProfile(ColorfulApplication.getCurrentRole().getId(), response.getRoles().getId(),
                response.getRoles().getNickname(), JsonUtil.toJson(response));
    }
}
