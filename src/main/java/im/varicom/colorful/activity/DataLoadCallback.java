package im.varicom.colorful.activity;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ApiException;
import com.varicom.api.ApiParams;
import com.varicom.api.domain.UserRole;

import java.util.Collections;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * Loads what the main screen shows at start: the badge counts kept for the current role, the user's
 * roles (whose switch pictures are then downloaded), and, the first time in an interest world, the
 * roles the server recommends there for the welcome dialog.
 */
final class DataLoadCallback extends AsyncTask<Object, Void, List<UserRole>> {

    static final String WELCOMED = "welcomed";

    private final MainActivity activity;
    private final Long roleId = ColorfulApplication.getCurrentRole().getId();

    DataLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<UserRole> doInBackground(Object... params) {
        if (PlayProgressStore.getBoolean(WELCOMED + roleId, false)) {
            return Collections.emptyList();
        }
        ApiParams interest = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("interestId", ColorfulApplication.getCurrentRole().getInterestId());
            }
        };
        try {
            return JsonUtil.gson.fromJson(ColorfulApplication.getApiClient().post("role/recommend", interest.toMap()),
                    new TypeToken<List<UserRole>>() { }.getType());
        } catch (ApiException e) {
            return Collections.emptyList();
        }
    }

    @Override
    protected void onPostExecute(List<UserRole> recommended) {
        activity.setUnreadMessageCount(PlayProgressStore.getInt("unread_message_count" + roleId, 0));
        activity.setNewFriendCount(PlayProgressStore.getInt("new_friend_count" + roleId, 0));
        activity.userRoles = ColorfulApplication.getRoles();
        activity.uploadDownloadWithAutoCancel(activity.downloadSwitchImage(0));
        if (!recommended.isEmpty()) {
            PlayProgressStore.putBoolean(WELCOMED + roleId, true);
            ((RemAdapter) activity.remAdapter).setRoles(recommended);
            activity.showWelcomeDialog();
        }
    }
}
