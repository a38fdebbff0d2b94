/*
 * Robolectric tests drive ProfileFragment through two hosts: the main_tab4 tab of MainActivity for
 * the current role, and PersonalPageActivity for another role picked by roleId. loaded() scans the
 * fragment manager until a ProfileFragment shows the expected name and is not refreshing, so
 * assertions see settled data. Tests click views, feed results back to started activities through
 * receiveResult, and use await() to poll a TextView until it shows the expected text. They check
 * the requests SERVER kept and what the local DAOs stored.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.varicom.api.SignInStandIn;
import com.varicom.api.request.FollowParam;
import com.varicom.api.request.FollowRequest;
import com.varicom.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.activity.CirclePublishActivity;
import im.varicom.colorful.activity.MainActivity;
import im.varicom.colorful.activity.PersonalPageActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.dao.ContactManager;
import im.varicom.colorful.db.dao.RoleProfileDao;
import im.varicom.colorful.db.dao.VoiceCacheDao;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The same backend the app talks to; its base URL is restored after a test points the app
     * elsewhere.
     */
    private static final BackendServer SERVER = TestColorfulApplication.backend();

    private static ProfileFragment me() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab view may not exist right after setup, so the test waits before clicking it.
        TestColorfulApplication.awaitMainThread(() -> activity.findViewById(R.id.main_tab4) != null);
        activity.findViewById(R.id.main_tab4).performClick();
        return loaded(activity, "追风骑士");
    }

    private static ProfileFragment page(long roleId, String name) {
        return loaded(Robolectric.buildActivity(PersonalPageActivity.class,
                new Intent().putExtra("roleId", roleId)).setup().get(), name);
    }

    private static ProfileFragment loaded(FragmentActivity activity, String name) {
        // A one-element array lets the polling lambda hand back the match.
        ProfileFragment[] found = new ProfileFragment[1];
        TestColorfulApplication.awaitMainThread(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Matches by shown name and refreshing false; if several fragments match, the last
                // one in the list wins.
                if (f instanceof ProfileFragment && name.equals(text(f, R.id.name)) && !((ProfileFragment) f).refreshing) {
                    found[0] = (ProfileFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static Intent click(ProfileFragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Returns the activity the click started, or null if it started none.
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    private static void result(ProfileFragment f, Intent started, Intent data) {
        // Delivers RESULT_OK with data, as if the started activity had returned it.
        shadowOf(f.getActivity()).receiveResult(started, Activity.RESULT_OK, data);
    }

    private static void await(ProfileFragment f, int id, String text) {
        TestColorfulApplication.awaitMainThread(() -> text.equals(text(f, id)));
        assertEquals(text, text(f, id));
    }

    @Test
    public void ownAndOtherProfileCachedAndReloaded() {
        ProfileFragment f = me();
        // One joined string checks signature, counts and world label together, separated by single
        // spaces.
        assertEquals("\u7f16\u8f91\u7b7e\u540d 0 \u5173\u6ce8 1 \u7c89\u4e1d 0 \u52a8\u6001 2", text(f, R.id.signature) + " " + text(f, R.id.followers) + " "
                + text(f, R.id.fans) + " " + text(f, R.id.feedsCountTv) + " " + text(f, R.id.worldTv));
        // The photo count arrives after the profile, so it is polled.
        await(f, R.id.photosCountTv, "0");
        f = page(20003, "山道飞轮");
        assertEquals("爬坡就是快乐", text(f, R.id.signature));
        // With the base URL pointed away from SERVER, the reopened page still finds the name, so
        // loaded() matches it, and the failed refresh shows the error page.
        PlayProgressStore.putString(ColorfulApplication.KEY_API_BASE_URL, "http://127.0.0.1:1/");
        ProfileFragment cached = page(20003, "山道飞轮");
        TestColorfulApplication.awaitMainThread(() -> cached.errorPage.isShown());
        PlayProgressStore.putString(ColorfulApplication.KEY_API_BASE_URL, SERVER.getBaseUrl());
        FollowParam param = new FollowParam(ColorfulApplication.getToken());
        param.setRoleId(20003);
        // Once the base URL is restored, following role 20003 and then retrying from the error
        // page must reload the new fans count.
        RequestExecutor.execute(new FollowRequest(param, r -> cached.errorPage.getChildAt(0).performClick(), null));
        await(cached, R.id.fans, "1 \u7c89\u4e1d");
    }

    @Test
    public void followAndFriendButton() {
        ProfileFragment f = page(20003, "山道飞轮");
        // Following changes the button label; reopening the page must read the same state back.
        click(f, R.id.llFollowOrCancelFollow);
        await(f, R.id.followOrCancelFollow, "\u53d6\u6d88\u5173\u6ce8");
        f = page(20003, "山道飞轮");
        await(f, R.id.followOrCancelFollow, "\u53d6\u6d88\u5173\u6ce8");
        click(f, R.id.llFollowOrCancelFollow);
        await(f, R.id.followOrCancelFollow, "\u5173\u6ce8");
        assertEquals("\u52a0\u597d\u53cb", text(f, R.id.beFriendOrChat));
        // Without a friendship, the button opens a verify screen; returning a message must send a
        // friend/request carrying that message.
        Intent verify = click(f, R.id.llBeFriendOrChat);
        result(f, verify, new Intent().putExtra("message", "一起骑车"));
        TestColorfulApplication.awaitMainThread(() -> !SERVER.getKept("friend/request").isEmpty());
        assertEquals("一起骑车", SERVER.getKept("friend/request").get(0).get("message").getAsString());
        Contact added = new Contact();
        added.setId(20003L);
        // Replacing the contact list with one holding role 20003 switches the button to chat, and
        // clicking it passes that Contact as an extra.
        ContactManager.getInstance().update(Collections.<Contact>emptyList());
        ContactManager.getInstance().update(Collections.singletonList(added));
        await(f, R.id.beFriendOrChat, "\u53d1\u6d88\u606f");
        assertEquals(20003L, (long) ((Contact) click(f, R.id.llBeFriendOrChat).getSerializableExtra("contact")).getId());
        f = page(20005, "马拉松");
        // For role 20005 the click posts friend/add directly, with no verify screen; role 20004
        // already shows the chat label.
        click(f, R.id.llBeFriendOrChat);
        TestColorfulApplication.awaitMainThread(() -> SERVER.getKept("friend/add").toString().contains("20005"));
        assertEquals("\u53d1\u6d88\u606f", text(page(20004, "单车老王"), R.id.beFriendOrChat));
    }

    @Test
    public void editAvatarAndBackground() throws Exception {
        ProfileFragment f = me();
        // The first result keeps the same name; the second changes name, signature, sex 2 and
        // avatar, which must show the user_woman icon and update the current role's image path.
        result(f, click(f, R.id.avatar), new Intent().putExtra("extra_name", "追风骑士"));
        result(f, click(f, R.id.avatar), new Intent().putExtra("extra_name", "新名字").putExtra("extra_signature", "新签名")
                .putExtra("extra_sex", 2).putExtra("extra_avatar_url", "a.png"));
        TestColorfulApplication.awaitMainThread(() -> shadowOf(((android.widget.ImageView) f.getView()
                .findViewById(R.id.ivSex)).getDrawable()).getCreatedFromResId() == R.drawable.user_woman);
        assertEquals("新名字 新签名 a.png", text(f, R.id.name) + " " + text(f, R.id.signature) + " "
                + ColorfulApplication.getCurrentRole().getImgPath());
        f.getView().findViewById(R.id.avatarBgIv).performClick();
        // The background menu's first child starts a picker; the returned file path must be stored
        // in the role profile and cached as the local copy of the new background URL.
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.getChildAt(0).performClick();
        File picked = File.createTempFile("bgp", ".png");
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
        result(f, shadowOf(f.getActivity()).getNextStartedActivity(), new Intent().putExtra("extra_single_image_path", picked.getPath()));
        TestColorfulApplication.awaitMainThread(() -> String.valueOf(RoleProfileDao.load(20001, 20001, null)).contains("backgroundImgPath"));
        String url = ((com.varicom.api.response.RolesProfileResponse) im.varicom.colorful.util.JsonUtil.fromJson(RoleProfileDao
                .load(20001, 20001, null), com.varicom.api.response.RolesProfileResponse.class)).getRoles().getBackgroundImgPath();
        assertEquals(picked.getPath(), VoiceCacheDao.getCachedPath(url));
        // Another role's avatar opens ScanImageActivity.
        Intent full = click(page(20003, "山道飞轮"), R.id.avatar);
        assertEquals("ScanImageActivity", full.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void screensScrollAndUpdate() {
        ProfileFragment f = me();
        String extras = "";
        for (int id : new int[]{R.id.photos, R.id.videos, R.id.fans, R.id.followers, R.id.feedsCountTv, R.id.clubs,
                R.id.rlNewsComment, R.id.sacn_rl}) {
            Intent started = click(f, id);
            // Each click adds the started class's short name and its extras count, so one string
            // pins both for all eight entries.
            extras += started.getComponent().getShortClassName().replaceAll(".*\\.", "") + (started.getExtras() == null ? 0 : started.getExtras().size()) + " ";
        }
        assertEquals("MyAllVideoActivity2 MyAllVideoActivity2 FansActivity1 FollowersActivity1 FeedListActivity4 "
                + "MyClubActivity2 FeedCommentListActivity0 ScanImageActivity5 ", extras);
        // A large scroll makes the background fully transparent and the navigation bar blue.
        f.onScrollChanged(100000, false, true);
        assertEquals(0f, f.backgroundImageView.getAlpha(), 0);
        assertEquals(f.getResources().getColor(R.color.blue), ((ColorDrawable) f.getActivity()
                .findViewById(R.id.navigationBar).getBackground()).getColor());
        FollowParam param = new FollowParam(ColorfulApplication.getToken());
        param.setRoleId(20003);
        // After following role 20003, the UPDATE broadcast must refresh the followers label.
        RequestExecutor.execute(new FollowRequest(param, r -> LocalBroadcastManager.getInstance(f.getActivity())
                .sendBroadcast(new Intent("im.varicom.colorful.MeFragment2nd.UPDATE")), null));
        await(f, R.id.followers, "1 \u5173\u6ce8");
        Intent other = click(page(20003, "山道飞轮"), R.id.rlJoinedWorld);
        // Another role's joined-world entry passes user_id 10002.
        assertEquals(10002L, other.getLongExtra("user_id", 0));
    }

    @Test
    public void otherRoleFileCounts() throws Exception {
        ColorfulApplication.getApiClient().post("feed/publish/image", new HashMap<String, String>() {{
            // A different signed-in account posts an image feed; role 20003's page must then show
            // a photo count of 1.
            put("token", SignInStandIn.signIn(ColorfulApplication.getApiClient(), "viewer").token);
            put("images", "[]");
        }});
        await(page(20003, "山道飞轮"), R.id.photosCountTv, "1");
    }

    @Test
    public void publishRefreshesFeedsCount() {
        ProfileFragment f = me();
        // Publishing from the main activity must raise the current role's feed count to 1.
        CirclePublishActivity publish = Robolectric.buildActivity(CirclePublishActivity.class,
                new Intent().putExtra("from", "from_main_activity")).setup().get();
        ((EditText) publish.findViewById(R.id.etText)).setText("骑行");
        publish.findViewById(R.id.navigationRightText).performClick();
        await(f, R.id.feedsCountTv, "1 动态");
    }
}
