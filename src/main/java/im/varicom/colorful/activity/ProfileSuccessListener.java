package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.UserRole;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The live service has the account's own data: the role id it answers is kept for the account, so the
 * data is not uploaded again.
 */
final class ProfileSuccessListener implements ResponseListener<UserRole> {

    private final MainActivity activity;

    ProfileSuccessListener(MainActivity activity, MainActivity context, boolean tellUser, String imagePath) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserRole role) {
        ColorfulApplication.setRoleIdByUid(ColorfulApplication.getCurrentUid(), role.getId());
    }
}
