/*
 * Robolectric tests that drive MainActivity against the shared backend server from
 * TestColorfulApplication. Each test opens the activity through open(), acts through clicks,
 * intents, broadcasts and activity results, then asserts on views, started intents, stored
 * preferences or the requests the server has kept. Small helpers flush the paused main looper
 * after each action, so posted work runs before assertions. Tests share static state: SERVER, the
 * role list and current role in ColorfulApplication, and PlayProgressStore.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.varicom.api.ApiClient;
import com.varicom.api.SignInStandIn;
import com.varicom.api.domain.Feed;
import com.varicom.api.domain.Interest;
import com.varicom.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.db.bean.PhoneContact;
import im.varicom.colorful.fragment.ArticleFragment;
import im.varicom.colorful.fragment.CircleFragment;
import im.varicom.colorful.fragment.ContactsFragment;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Single server instance for the whole class; kept() and the startup, contact, GPS and
     * welcome-dialog checks read the request records it holds.
     */
    private static final BackendServer SERVER = TestColorfulApplication.backend();

    /**
     * setup() runs the activity through create, start and resume. The wait that follows holds
     * until userRoles is non-null, so tab labels and role-dependent views exist before any test
     * looks at them.
     */
    private static MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> activity.userRoles != null);
        return activity;
    }

    private static MainActivity open() {
        return open(new Intent());
    }

    /**
     * Every asynchronous expectation goes through here, so tests never sleep for a fixed time
     * waiting on network work.
     */
    private static void await(BooleanSupplier done) {
        TestColorfulApplication.awaitMainThread(done);
    }

    /**
     * Advances the paused main looper's clock by millis and runs what falls due; idle(0) runs only
     * tasks that are already due, while 500 or 600 also lets delayed posts such as popup hiding
     * fire.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Flushing after performClick makes fragment transactions and posted handlers from the click
     * visible to the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the tab labels in child order; each child of rgTab must be a TextView, otherwise
     * text() throws ClassCastException.
     */
    private static List<String> tabs(MainActivity activity) {
        List<String> labels = new ArrayList<String>();
        ViewGroup group = activity.findViewById(R.id.rgTab);
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(text(group.getChildAt(i)));
        }
        return labels;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so successive calls
     * return successive launches, and null when nothing more was started.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Activity activity) {
        // The greedy pattern strips everything up to the last dot, e.g.
        // "im.varicom.colorful.activity.InsertFriendActivity" becomes "InsertFriendActivity".
        return started(activity).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static ListView circle(MainActivity activity) {
        // The fragment returned for tab 2 is cast to ListFragment; its ListView holds the feed
        // rows that several tests count and read.
        return ((ListFragment) activity.getFragmentByTab(2)).getListView();
    }

    private static ShadowLocationManager gps(Activity activity) {
        // Shadow of the system LocationManager, used to enable the GPS provider and to inject
        // fixes.
        return shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE));
    }

    /**
     * Takes the first record the server kept for the path and reads one field as a string; callers
     * wait until a record exists before reading it.
     */
    private static String kept(String path, String field) {
        return SERVER.getKept(path).get(0).get(field).getAsString();
    }

    /** README's start command: prints what the main screen shows. */
    @Test
    public void start() {
        MainActivity activity = open();
        ListView rows = circle(activity);
        // The feed loads asynchronously, so printing waits until at least one row has arrived.
        await(() -> rows.getCount() > 0);
        String title = text(activity.findViewById(R.id.navigationTitle));
        System.out.println("Title: " + title + "\nTabs: " + tabs(activity) + "\nRows of tab " + activity.currentTab + ":");
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + rows.getItemAtPosition(i));
        }
        assertEquals("骑行世界", title);
        assertEquals(Arrays.asList("骑行圈", "骑友", "发现", "我"), tabs(activity));
        assertEquals("山道飞轮：今天爬坡五十公里", rows.getItemAtPosition(0));
    }

    @Test
    public void tabOrderRule() {
        // With role index 1 current and no interest set, 发现 leads; once any interest object is
        // set, even one parsed from "{}", 发现 moves to third place.
        ColorfulApplication.setCurrentRole(ColorfulApplication.getRoles().get(1));
        assertEquals(Arrays.asList("发现", "联系人", "兴趣圈", "我"), tabs(open()));
        ColorfulApplication.getCurrentRole().setInterest(JsonUtil.fromJson("{}", Interest.class));
        assertEquals(Arrays.asList("联系人", "兴趣圈", "发现", "我"), tabs(open()));
    }

    @Test
    public void tabsAndExtras() {
        MainActivity activity = open();
        click(activity, R.id.main_tab);
        assertTrue(activity.getFragmentByTab(1).isVisible() && activity.getFragmentByTab(2).isHidden());
        click(activity, R.id.main_tab4);
        assertTrue(activity.getFragmentByTab(1).isHidden() && activity.getFragmentByTab(4).isVisible());
        // Launch extras choose the starting tab: check=1 gives tab 1, action=5 gives tab 4,
        // from=fromNotify gives tab 1.
        assertEquals(1, open(new Intent().putExtra("check", 1)).currentTab);
        assertEquals(4, open(new Intent().putExtra("action", 5)).currentTab);
        assertEquals(1, open(new Intent().putExtra("from", "fromNotify")).currentTab);
        // When opened with is_from_information, choosing tab 3 finishes the activity instead of
        // switching to it.
        activity = open(new Intent().putExtra("is_from_information", true));
        click(activity, R.id.main_tab3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slidingMenu() {
        MainActivity activity = open();
        View dot = activity.findViewById(R.id.ivOtherWorldMsg);
        // The red dot is driven by a local broadcast; opening the menu must hide it again.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("im.varicom.colorful.MainActivity.LEFT_TOP_RED_DOT_SHOW"));
        await(() -> dot.getVisibility() == View.VISIBLE);
        click(activity, R.id.navigationLeftIcon);
        assertTrue(activity.getSlidingMenu().isMenuShowing() && dot.getVisibility() == View.GONE);
        assertEquals("跑步", ((ListView) activity.findViewById(android.R.id.list)).getItemAtPosition(1));
        activity.onBackPressed();
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        // This removal changes the shared role list in ColorfulApplication; with index 1 gone,
        // toggleSlidingMenu leaves the menu closed.
        ColorfulApplication.getRoles().remove(1);
        activity = open();
        activity.toggleSlidingMenu();
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void moreMenu() {
        MainActivity activity = open();
        click(activity, R.id.main_tab);
        click(activity, R.id.navigationRightIcon);
        View menu = activity.moreMenuPopup.getContentView();
        // Parallel arrays: item i must start screens[i] + "Activity", and each click must start
        // exactly one activity, because screen() consumes one intent per check.
        int[] items = {R.id.add_friend_v, R.id.group_chat_v, R.id.invite_v, R.id.image_scan, R.id.rec_live_video};
        String[] screens = {"InsertFriend", "ContactsChoose", "SearchClub", "ImageScan", "HLSRecorder"};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            assertEquals(screens[i] + "Activity", screen(activity));
        }
        // Request code 103 with new_friend set makes the next add-friend launch carry
        // new_friend=true.
        activity.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("new_friend", true));
        menu.findViewById(R.id.add_friend_v).performClick();
        assertTrue(started(activity).getBooleanExtra("new_friend", false));
    }

    @Test
    public void publishMenu() {
        MainActivity activity = open();
        await(() -> circle(activity).getCount() == 1);
        View text = activity.findViewById(R.id.rl_text);
        // Two rounds check that the publish popup opens again after it has been dismissed once.
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.navigationRightIcon);
            assertEquals(View.VISIBLE, activity.dynamicPop.getVisibility());
            text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // The popup is hidden by delayed work, so 500 ms of looper time passes before its
            // visibility is checked.
            idle(500);
            assertEquals(View.GONE, activity.dynamicPop.getVisibility());
            assertEquals("from_main_activity", started(activity).getStringExtra("from"));
        }
        // Request code 100 forwards the picked image paths to the started screen under "paths".
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("extra_multiple_images_path", new String[]{"/a"}));
        assertEquals("/a", started(activity).getStringArrayExtra("paths")[0]);
        click(activity, R.id.main_tab3);
        // feedContent is itself a JSON string nested in the outer JSON; the row shows sender and
        // text joined by "：", so it reads "我：刚发的" at position 0.
        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("feed_string",
                "{\"senderName\":\"我\",\"feedContent\":\"{\\\"text\\\":\\\"刚发的\\\"}\"}"));
        idle(200);
        assertEquals("我：刚发的", circle(activity).getItemAtPosition(0));
    }

    @Test
    public void findTabAndModuleFilter() {
        MainActivity activity = open();
        click(activity, R.id.main_tab3);
        ArticleFragment articles = (ArticleFragment) activity.getFragmentByTab(3);
        ViewGroup page = (ViewGroup) articles.getView();
        ListView rows = (ListView) page.getChildAt(1);
        await(() -> rows.getCount() == 2);
        assertEquals(3, ((ViewGroup) page.getChildAt(0)).getChildCount());
        // The place label starts as 深圳市; the result for request code 104 replaces it, and the list
        // reloads for the new coordinates.
        TextView place = activity.findViewById(R.id.navigationRightText);
        assertEquals("深圳市", text(place));
        click(activity, R.id.navigationRightText);
        assertEquals("LocationSendActivity", screen(activity));
        activity.onActivityResult(104, Activity.RESULT_OK, new Intent().putExtra("location", "淳安县").putExtra("lat", 29.6).putExtra("lng", 119.0));
        assertEquals("淳安县", text(place));
        await(() -> "千岛湖骑行".equals(rows.getItemAtPosition(0)));
        articles.selectModule(1);
        await(() -> rows.getCount() > 1 && "周末骑行赛".equals(rows.getItemAtPosition(0)));
        rows.performItemClick(rows, 1, 0);
        // peek rather than get, so screen() can still consume the same intent in the assertion
        // below.
        Intent opened = shadowOf(activity).peekNextStartedActivity();
        // The opened article carries its id, name, interest name and its JSON under separate
        // extras.
        assertEquals("ArticleInfoActivity 504 新手训练营 骑行 {\"id\":\"504\",\"title\":\"新手训练营\"}", screen(activity) + " "
                + opened.getStringExtra("id") + " " + opened.getStringExtra("name") + " "
                + opened.getStringExtra("interest_name") + " " + opened.getStringExtra("json"));
        activity.onNavigationRightClick();
        // Choosing grid item 0 in the filter popup narrows module 1's list to a single row.
        GridView grid = activity.filterPopup.getContentView().findViewById(R.id.filter_grid);
        grid.performItemClick(grid, 0, 0);
        await(() -> rows.getCount() == 1 && "周末骑行赛".equals(rows.getItemAtPosition(0)));
        articles.selectModule(2);
        activity.onNavigationRightIcon2Click();
        View filter = activity.togetherFilterPopup.getContentView();
        ListView groups = filter.findViewById(R.id.filter_list);
        ((ViewGroup) groups.getAdapter().getView(0, null, groups)).getChildAt(2).performClick();
        filter.findViewById(R.id.ok).performClick();
        await(() -> rows.getCount() == 1 && "晨跑搭子".equals(rows.getItemAtPosition(0)));
    }

    @Test
    public void meTab() {
        MainActivity activity = open();
        click(activity, R.id.main_tab4);
        // The profile name loads asynchronously, so the test waits before using the right icon,
        // which on tab 4 opens account management.
        await(() -> "追风骑士".equals(text(activity.findViewById(R.id.name))));
        click(activity, R.id.navigationRightIcon);
        assertEquals("AccountManageActivity", screen(activity));
    }

    @Test
    public void doubleTapRefreshes() throws Exception {
        MainActivity activity = open();
        await(() -> circle(activity).getCount() == 1);
        ApiClient client = new ApiClient(SERVER.getBaseUrl());
        // A second user publishes a feed directly through the API, so a refresh would show two
        // rows instead of one.
        client.post("feed/publish/text", Collections.singletonMap("token", SignInStandIn.signIn(client, "viewer").token));
        click(activity, R.id.navigationBar);
        // After a single tap and 600 ms of looper time, no double tap can still be pending.
        idle(600);
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(RequestExecutor.class, "EXECUTOR");
        List<Object> answers = new ArrayList<Object>();
        // An extra list request goes through the same executor; waiting for its answer and for no
        // active worker gives any refresh started by the single tap time to finish, so the count
        // of 1 shows that a single tap does not refresh.
        RequestExecutor.execute(new ListRequest<Feed>("feed/list", CircleFragment.firstPage(), Feed.class, answers::add, null));
        await(() -> answers.size() == 1 && requests.getActiveCount() == 0);
        idle(0);
        assertEquals(1, circle(activity).getCount());
        // Two taps in a row with no idle time between them count as a double tap and reload the
        // feed.
        click(activity, R.id.navigationBar);
        click(activity, R.id.navigationBar);
        await(() -> circle(activity).getCount() == 2);
    }

    @Test
    public void badgeRule() {
        MainActivity activity = open();
        TextView tip = activity.findViewById(R.id.new_tip_tv);
        // The badge shows the sum of unread messages and new friends: 60 + 39 = 99 shows "99", and
        // 60 + 40 = 100 shows "...".
        activity.setUnreadMessageCount(60);
        activity.setNewFriendCount(39);
        assertEquals("99", text(tip));
        activity.setNewFriendCount(40);
        assertEquals("...", text(tip));
        // The new-friend count is stored under "new_friend_count" followed by the current role id,
        // 20001.
        assertEquals(40, PlayProgressStore.getInt("new_friend_count20001", 0));
        activity.setUnreadMessageCount(0);
        activity.setNewFriendCount(0);
        assertEquals(View.GONE, tip.getVisibility());
        activity.setNewArticleCount(100);
        assertEquals("...", text(activity.findViewById(R.id.new_article_tv)));
        // onFeedUpdated posts its view change, so the looper is flushed before the new-feed mark
        // is checked.
        activity.onFeedUpdated();
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_feed_tv).getVisibility());
    }

    @Test
    public void startUpSync() {
        // The files are deleted first so that their presence afterwards proves the startup sync
        // downloaded them again.
        PlayProgressStore.putBoolean("20001", true);
        new File(AppPaths.SWITCH_FILE_DIR + "running.zip").delete();
        new File(AppPaths.SWITCH_IMAGE_DIR + "cycling").delete();
        Interest before = ColorfulApplication.getCurrentRole().getInterest();
        MainActivity activity = open();
        await(() -> new File(AppPaths.SWITCH_FILE_DIR + "running.zip").exists() && ColorfulApplication.getRoleIdByUid(10001) == 20001);
        assertTrue(new File(AppPaths.SWITCH_IMAGE_DIR + "cycling").exists());
        assertEquals("20001", kept("friend/add", "roleId"));
        assertEquals("10001", kept("hls/self/data", "accountId"));
        // Identity comparison: startup replaces the current role's Interest object rather than
        // changing it in place.
        assertFalse(before == ColorfulApplication.getCurrentRole().getInterest());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PlayProgressStore.getString("date", ""));
        activity.uploadPhoneContacts(new ArrayList<PhoneContact>(Arrays.asList(new PhoneContact("甲", "1"), new PhoneContact("乙", "2"))));
        await(() -> PlayProgressStore.getBoolean("phone_contacts_uploaded", false));
        // Phone numbers are sent joined with a trailing comma: "1" and "2" become "1,2,".
        assertEquals("1,2,", kept("phone/upload", "phones"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2);
        // A simulated GPS fix must reach the server as a gps/upload record carrying the latitude.
        gps(activity).simulateLocation(fix);
        await(() -> !SERVER.getKept("gps/upload").isEmpty());
        assertEquals("30.2", kept("gps/upload", "lat"));
    }

    @Test
    public void welcomeDialog() {
        open();
        // The welcome dialog is the second dialog shown during startup, hence index 1.
        Dialog dialog = ShadowDialog.getShownDialogs().get(1);
        assertEquals("追风骑士,欢迎来到骑行世界", text(dialog.findViewById(R.id.rem_title_tv)));
        GridView grid = dialog.findViewById(R.id.rem_grid);
        grid.getAdapter().getView(1, null, grid).performClick();
        dialog.findViewById(R.id.rem_sure_tv).performClick();
        await(() -> !SERVER.getKept("role/auto/select").isEmpty());
        // Picking grid item 1 and confirming sends the chosen role ids, each followed by a comma.
        assertEquals("20003,", kept("role/auto/select", "roleIds"));
    }

    @Test
    public void rideShortcut() {
        MainActivity activity = open();
        // The ride shortcut is tested with the GPS provider enabled; the started screen gets the
        // current role id as rid.
        gps(activity).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(activity, R.id.run_cyc_start);
        assertEquals(20001, started(activity).getLongExtra("rid", 0));
    }

    @Test
    public void backOrder() {
        MainActivity activity = open();
        // Back steps undo state in order: publish popup, then the open contacts subpage, then the
        // sliding menu, and only then finish the activity.
        click(activity, R.id.navigationRightIcon);
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, activity.dynamicPop.getVisibility());
        click(activity, R.id.main_tab);
        ContactsFragment contacts = (ContactsFragment) activity.getFragmentByTab(1);
        contacts.selectPage(1);
        activity.onBackPressed();
        idle(0);
        assertTrue(contacts.pageFragments[1].isHidden());
        activity.toggleSlidingMenu();
        activity.onBackPressed();
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherWorldMessageShowsDot() {
        View dot = open().findViewById(R.id.ivOtherWorldMsg);
        // A message sent as "viewer" on another role's channel must make the top-left dot visible.
        ChatActivityTest.sendAs("viewer", 20003, "CHANNEL_P2P_20002-20003_10001_10002", 1, "{\"type\":1,\"text\":\"在吗\"}");
        await(dot::isShown);
    }
}
