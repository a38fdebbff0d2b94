package im.varicom.colorful.app;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.varicom.api.ApiClient;
import com.varicom.api.ApiContext;
import com.varicom.api.ApiException;
import com.varicom.api.SignInStandIn;
import com.varicom.api.domain.User;
import com.varicom.api.domain.UserRole;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.init.AppInitializer;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.company.pcom320.R;

/**
 * Keeps the signed-in session (token, uid, roles, current role) in preferences and restores it at start.
 * The API base URL and the account that the sign-in stand-in uses are settings of their own.
 */
public class ColorfulApplication extends Application {

    public static final String KEY_API_BASE_URL = "api_base_url";
    public static final String KEY_SIGN_IN_ACCOUNT = "sign_in_account";
    private static final String KEY_TOKEN = "session_token";
    private static final String KEY_UID = "session_uid";
    private static final String KEY_ROLES = "session_roles";
    private static final String KEY_CURRENT_ROLE = "session_current_role";

    static {
        // Glide keeps its request under its own tag id, so views keep their plain tag for the app.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private static ColorfulApplication instance;
    private static String token;
    private static long uid;
    private static List<UserRole> roles = new ArrayList<UserRole>();
    private static UserRole currentRole;
    private static AppInitializer initializer;
    private static int mainActivityCount;

    public ColorfulApplication() {
        instance = this;
        initializer = null;
        mainActivityCount = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        restoreSession();
        if (token == null) {
            signIn();
        }
    }

    private static void restoreSession() {
        token = PlayProgressStore.getString(KEY_TOKEN, null);
        uid = PlayProgressStore.getLong(KEY_UID, 0);
        roles = new Gson().fromJson(PlayProgressStore.getString(KEY_ROLES, "[]"),
                new TypeToken<List<UserRole>>() { }.getType());
        long currentId = PlayProgressStore.getLong(KEY_CURRENT_ROLE, 0);
        currentRole = roles.isEmpty() ? null : roles.get(0);
        for (UserRole role : roles) {
            if (role.getId() == currentId) {
                currentRole = role;
            }
        }
    }

    /** With no stored session, the sign-in stand-in takes the account named by the setting. */
    private void signIn() {
        final String account = PlayProgressStore.getString(KEY_SIGN_IN_ACCOUNT, getString(R.string.sign_in_account));
        final SignInStandIn.Session[] session = new SignInStandIn.Session[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    session[0] = SignInStandIn.signIn(getApiClient(), account);
                } catch (ApiException e) {
                    LogUtils.debug("ColorfulApplication", "sign-in failed: " + e.getMessage());
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (session[0] != null && session[0].roles != null && !session[0].roles.isEmpty()) {
            PlayProgressStore.putString(KEY_TOKEN, session[0].token);
            PlayProgressStore.putLong(KEY_UID, session[0].uid);
            PlayProgressStore.putString(KEY_ROLES, new Gson().toJson(session[0].roles));
            PlayProgressStore.putLong(KEY_CURRENT_ROLE, session[0].roles.get(0).getId());
            restoreSession();
        }
    }

    public static Context getAppContext() {
        return instance;
    }

    public static String getApiBaseUrl() {
        return PlayProgressStore.getString(KEY_API_BASE_URL, instance.getString(R.string.api_base_url));
    }

    public static ApiClient getApiClient() {
        return new ApiClient(getApiBaseUrl(), token);
    }

    public static String getToken() {
        return token;
    }

    public static ApiContext getApiContext() {
        return new ApiContext(token);
    }

    public static Long getCurrentUid() {
        return uid;
    }

    public static UserRole getCurrentRole() {
        return currentRole;
    }

    public static List<UserRole> getRoles() {
        return roles;
    }

    /** The id that the live service gave the account's data, or 0 before it was uploaded. */
    public static long getRoleIdByUid(long uid) {
        return PlayProgressStore.getLong("live_role_id_" + uid, 0);
    }

    public static void setRoleIdByUid(long uid, long roleId) {
        PlayProgressStore.putLong("live_role_id_" + uid, roleId);
    }

    /** The initializer runs once, when it is first given. */
    public static void setInitializer(AppInitializer appInitializer) {
        if (initializer == null) {
            initializer = appInitializer;
            appInitializer.initialize(instance);
        }
    }

    /** How many main screens were created in this run. */
    public static int getMainActivityCount() {
        return mainActivityCount;
    }

    public static void setMainActivityCount(int count) {
        mainActivityCount = count;
    }

    /** The user's role in the named interest world, or null. */
    public static UserRole findRoleByInterestName(String interestName) {
        for (UserRole role : roles) {
            if (role.getInterestName() != null && role.getInterestName().equals(interestName)) {
                return role;
            }
        }
        return null;
    }

    /** The signed-in account, or null. */
    public static User getCurrentUser() {
        return token == null ? null : new User(uid);
    }

    /** The user's role with that id, or null. */
    public static UserRole getUserRole(long roleId) {
        for (UserRole role : roles) {
            if (role.getId() == roleId) {
                return role;
            }
        }
        return null;
    }

    /** Makes the role the current one, here and at the next start. */
    public static void setCurrentRole(UserRole role) {
        currentRole = role;
        PlayProgressStore.putLong(KEY_CURRENT_ROLE, role.getId());
    }

    /** Forgets the signed-in session. */
    public static void clearSession() {
        for (String key : new String[]{KEY_TOKEN, KEY_UID, KEY_ROLES, KEY_CURRENT_ROLE}) {
            PlayProgressStore.remove(key);
        }
        restoreSession();
    }

    public static UserRole getRole(int index) {
        return roles.get(index);
    }

    /** The index of the role in the interest world, or -1. */
    public static int findRoleIndex(long interestId) {
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getInterestId() == interestId) {
                return i;
            }
        }
        return -1;
    }
}
