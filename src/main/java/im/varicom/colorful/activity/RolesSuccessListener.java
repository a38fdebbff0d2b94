/*
 * Handles the server's success answer for the welcome dialog's roles by ignoring the response
 * body, emptying the activity's selectedRoles and showing a toast that confirms the send.
 */
package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * The roles chosen in the welcome dialog are sent.
 */
final class RolesSuccessListener implements ResponseListener<Object> {

    private final MainActivity activity;

    RolesSuccessListener(MainActivity activity, MainActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.selectedRoles.clear();
        ActivityUtil.showToast(activity, activity.getString(R.string.welcome_roles_sent));
    }
}
