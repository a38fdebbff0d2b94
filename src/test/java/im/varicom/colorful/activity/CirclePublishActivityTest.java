/*
 * Robolectric tests drive CirclePublishActivity, whose "from" extra chooses what is posted: plain
 * text, chosen photos, a video, a repost, an article share or a card. Most tests type into etText,
 * press navigationRightText and wait with sendAndAwaitFeed until the backend's feed list grows,
 * then read its last element; feedContent there is a JSON string that content() parses a second
 * time. What is returned to the caller is read from the shadow's result code and intent. The
 * contact and club tests run the chooser activities for real and hand their results back through
 * receiveResult. The location test sets the geocoder's answer inside the app's location client,
 * and the card failure test points the stored API base URL at a closed port before restoring it.
 */
package im.varicom.colorful.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.FeedContentText;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CirclePublishActivityTest {

    /**
     * feedContent is escaped JSON in a string, and forwardNum starts at 2 so a repost is expected
     * to return 3.
     */
    private static final String SEED_FEED = "{\"feedId\":1001,\"feedType\":1,\"feedContent\":\"{\\\"text\\\":\\\"今天爬坡五十公里\\\"}\","
            + "\"senderId\":20003,\"senderName\":\"山道飞轮\",\"forwardNum\":2}";

    @Test
    public void textPostGoesBackToTheCallerAndReachesTheServer() {
        CirclePublishActivity activity = open("from_main_activity");
        // The text has spaces around it that must be trimmed in both the local result and the
        // server's content.
        type(activity, "  骑行真开心 ");

        JsonObject feed = sendAndAwaitFeed(activity);

        // The new feed goes back to the caller as JSON in "feed_string" with feedType 1 before or
        // while the server copy is checked.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject local = JsonParser.parseString(shadowOf(activity).getResultIntent().getStringExtra("feed_string"))
                .getAsJsonObject();
        assertEquals(1, local.get("feedType").getAsInt());
        assertEquals("骑行真开心", JsonUtil.fromJson(local.get("feedContent").getAsString(), FeedContentText.class).getText());
        assertEquals(1, feed.get("feedType").getAsInt());
        // A post from the main screen is expected to carry belongId "20001".
        assertEquals("20001", feed.get("belongId").getAsString());
        assertEquals("骑行真开心", content(feed).get("text").getAsString());
    }

    @Test
    public void sendIsRefusedWithoutTextOrPictures() {
        int before = TestColorfulApplication.backend().getFeeds().size();
        CirclePublishActivity text = open("from_main_activity");
        // Text made only of spaces counts as empty, so the screen stays open with a toast.
        type(text, "   ");
        send(text);
        assertEquals("动态不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        // The photo flow with an empty paths array is refused with its own toast, and neither
        // refused post reaches the server.
        CirclePublishActivity images = open("from_photo_choose", "paths", new String[0]);
        send(images);
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(images.isFinishing());
        assertEquals(before, TestColorfulApplication.backend().getFeeds().size());
    }

    @Test
    public void imagePostUploadsLocalPicturesThenSendsAllAddresses() throws IOException {
        // The local file has known bytes so the upload can be checked byte for byte on the server.
        File local = file("photo.jpg", new byte[]{1, 2, 3, (byte) 0xFF});
        String remote = "http://127.0.0.1/files/remote.jpg";
        CirclePublishActivity activity = open("from_photo_choose", "paths", new String[]{local.getPath(), remote});
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.flMediaContainer)).getChildAt(0);
        // The grid holds the two paths plus a trailing "addPhoto" item, hence three entries.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("addPhoto", grid.getAdapter().getItem(2));

        JsonObject feed = sendAndAwaitFeed(activity);

        // The remote address is sent as it was given and first, while the local file is uploaded
        // and its new address sent second, keeping the order of "paths".
        List<?> images = Arrays.asList(new com.google.gson.Gson().fromJson(content(feed).get("images"), String[].class));
        assertEquals(remote, images.get(0));
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xFF}, TestColorfulApplication.backend().getFile((String) images.get(1)));
    }

    @Test
    public void videoPostOffWifiAsksThenUploadsVideoAndCoverAndSends() throws IOException {
        File video = file("ride.mp4", new byte[]{9, 8, 7});
        File cover = file("cover.jpg", new byte[]{5, 5});
        // The cover path goes under "iamgeUrl" and the duration 12 under its own key, keys used as
        // they stand.
        Intent intent = intent("from_video_choose").putExtra("url", video.getPath()).putExtra("iamgeUrl", cover.getPath())
                .putExtra("时长", 12);
        CirclePublishActivity activity = Robolectric.buildActivity(CirclePublishActivity.class, intent).setup().get();
        // The video path is kept as the tag of ivPicture.
        assertEquals(video.getPath(), activity.findViewById(R.id.ivPicture).getTag());

        int before = TestColorfulApplication.backend().getFeeds().size();
        // Sending a video first shows a confirm dialog, so sendAndAwaitFeed cannot be used; the
        // button must be pressed before the upload starts.
        send(activity);
        dialogButton("仍然发送").performClick();
        TestColorfulApplication.awaitMainThread(() -> TestColorfulApplication.backend().getFeeds().size() > before);

        JsonObject content = content(last());
        // Both video and cover are uploaded and their server addresses, with the duration, end up
        // in the feed content.
        assertEquals(12, content.get("duration").getAsInt());
        assertArrayEquals(new byte[]{9, 8, 7}, TestColorfulApplication.backend().getFile(content.get("videoUrl").getAsString()));
        assertArrayEquals(new byte[]{5, 5}, TestColorfulApplication.backend().getFile(content.get("videoImage").getAsString()));
    }

    @Test
    public void repostFromTheDetailPageReturnsTheRaisedForwardCountAndPosts() {
        CirclePublishActivity activity = open("from_feed_detail_repost", "feed_string", SEED_FEED);
        TextView preview = (TextView) activity.findViewById(R.id.tvText);
        // The preview shows the original sender after an @ and a colon, then the original text.
        assertEquals("@山道飞轮:今天爬坡五十公里", preview.getText().toString());
        type(activity, "一起去");

        JsonObject feed = sendAndAwaitFeed(activity);

        Intent result = shadowOf(activity).getResultIntent();
        // The result raises forwardNum from 2 to 3 and returns the typed text as "feed_text", as
        // the detail screen expects.
        assertEquals(3, JsonParser.parseString(result.getStringExtra("feed_string")).getAsJsonObject().get("forwardNum").getAsInt());
        assertEquals("一起去", result.getStringExtra("feed_text"));
        // The posted feed has feedType 5 and nests the original feed, id 1001, under "feed".
        assertEquals(5, feed.get("feedType").getAsInt());
        assertEquals(1001, content(feed).getAsJsonObject("feed").get("feedId").getAsInt());

        // From a club repost, "apiCid" 301 becomes the belongId.
        CirclePublishActivity club = Robolectric.buildActivity(CirclePublishActivity.class, intent("from_club_repost")
                .putExtra("feed_string", SEED_FEED).putExtra("apiCid", 301L)).setup().get();
        assertEquals("301", sendAndAwaitFeed(club).get("belongId").getAsString());
    }

    @Test
    public void articleShareIsNewsOrRoleNewsWithARoleId() {
        String news = "{\"id\":\"77\",\"title\":\"春季骑行路线\",\"artDesc\":\"五条路线\",\"thumbnail\":\"\"}";
        // Without a role id, an article share posts feedType 6 with the article title in
        // newsTitle.
        CirclePublishActivity plain = Robolectric.buildActivity(CirclePublishActivity.class, intent("from_article_share")
                .putExtra("news", news).putExtra("intrest_id", 1L).putExtra("interest_name", "骑行")).setup().get();
        assertEquals(6, sendAndAwaitFeed(plain).get("feedType").getAsInt());
        assertEquals("春季骑行路线", content(last()).get("newsTitle").getAsString());

        // With "role_id" the share is feedType 7 carrying that roleId, and the @ row is hidden.
        CirclePublishActivity role = Robolectric.buildActivity(CirclePublishActivity.class, intent("from_article_share")
                .putExtra("news", news).putExtra("intrest_id", 1L).putExtra("role_id", 20001L)).setup().get();
        assertEquals(View.GONE, role.findViewById(R.id.at_v).getVisibility());
        JsonObject feed = sendAndAwaitFeed(role);
        assertEquals(7, feed.get("feedType").getAsInt());
        assertEquals("20001", feed.get("roleId").getAsString());
    }

    @Test
    public void cardPostCanBeSentAgainAfterAFailure() {
        String card = "{\"cardType\":2,\"cardTitle\":\"骑行卡\",\"cardDescr\":\"本周300公里\",\"cardImage\":\"\",\"cardClick\":\"open\"}";
        // Port 1 on the local host has nothing listening, so the send fails with a network error
        // toast.
        PlayProgressStore.putString(ColorfulApplication.KEY_API_BASE_URL, "http://127.0.0.1:1/");
        CirclePublishActivity failing = open("from_card_share", "card_obj", card);
        send(failing);
        TestColorfulApplication.awaitMainThread(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the screen stays open and send is enabled again, so the same card can
        // be retried.
        assertFalse(failing.isFinishing());
        assertTrue(failing.findViewById(R.id.navigationRightText).isEnabled());
        // The second send succeeds without reopening the screen, so the base URL is read again
        // when sending.
        PlayProgressStore.putString(ColorfulApplication.KEY_API_BASE_URL, TestColorfulApplication.backend().getBaseUrl());
        sendAndAwaitFeed(failing);
    }

    @Test
    public void cardPostClosesWithTheFeedWhenSent() {
        String card = "{\"cardType\":2,\"cardTitle\":\"骑行卡\",\"cardDescr\":\"本周300公里\",\"cardImage\":\"\",\"cardClick\":\"open\"}";
        CirclePublishActivity activity = open("from_card_share", "card_obj", card);
        JsonObject feed = sendAndAwaitFeed(activity);
        // A sent card closes the screen by itself, which happens after the server call, hence the
        // wait.
        TestColorfulApplication.awaitMainThread(activity::isFinishing);
        assertEquals(8, feed.get("feedType").getAsInt());
        assertEquals("骑行卡", content(feed).get("title").getAsString());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void locatedPostCarriesItsPlaceAndCancelRemovesIt() {
        // Location needs the fine location permission and an enabled GPS provider before the
        // position row is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CirclePublishActivity activity = open("from_main_activity");
        TextView position = (TextView) activity.findViewById(R.id.tvPosition);

        activity.findViewById(R.id.rlPosition).performClick();
        // Until a fix arrives the row shows a waiting text.
        assertEquals("定位中...", position.getText().toString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.125);
        fix.setTime(System.currentTimeMillis());
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        // Reaches the static "client" of the app's LocationManager and sets what its geocoder
        // returns for any fix; this must happen before simulateLocation so the name lookup sees
        // it.
        shadowOf((Geocoder) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
                im.varicom.colorful.location.LocationManager.class, "client"), "geocoder")).setFromLocation(Arrays.asList(address));
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown place is the locality followed by the sub-locality.
        assertEquals("杭州市西湖区", position.getText().toString());

        // Cancelling resets the row, so a new fix is needed before sending with a place.
        activity.findViewById(R.id.ivCancelPosition).performClick();
        assertEquals("添加位置", position.getText().toString());
        activity.findViewById(R.id.rlPosition).performClick();
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, "湖边");

        // The server's "location" field is a JSON string with latitude and longitude, compared
        // within 1e-6.
        JsonObject place = JsonParser.parseString(sendAndAwaitFeed(activity).get("location").getAsString()).getAsJsonObject();
        assertEquals(30.25, place.get("latitude").getAsDouble(), 1e-6);
        assertEquals(120.125, place.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void chosenContactsShowAsAvatarsAndGoOutAsIdsUntilCleared() {
        CirclePublishActivity activity = open("from_main_activity");
        chooseFirstTwoContacts(activity);
        // Each chosen contact adds one avatar to at_layout, and at_clear_tv removes them all.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.at_layout)).getChildCount());
        activity.findViewById(R.id.at_clear_tv).performClick();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.at_layout)).getChildCount());

        chooseFirstTwoContacts(activity);
        type(activity, "一起骑");

        // The ids of the first two contacts go out joined by commas, each followed by one.
        assertEquals("20003,20004,", sendAndAwaitFeed(activity).get("atUserIds").getAsString());
    }

    /** Opens the chooser as the @ row does, ticks the first two contacts and hands them back. */
    private static void chooseFirstTwoContacts(CirclePublishActivity activity) {
        activity.findViewById(R.id.at_v).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The @ row opens the contact chooser with "from" 3.
        assertEquals(3, chooser.getIntExtra("from", 0));
        ContactsChooseActivity choose = Robolectric.buildActivity(ContactsChooseActivity.class, chooser).setup().get();
        ListView list = (ListView) ((ViewGroup) choose.findViewById(R.id.navigationContent)).getChildAt(0);
        // The chooser loads its list asynchronously, so ticking waits until it has rows.
        TestColorfulApplication.awaitMainThread(() -> list.getCount() > 0);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        choose.findViewById(R.id.navigationRightText).performClick();
        // The chooser's own result code and intent are passed back to the publish screen.
        shadowOf(activity).receiveResult(chooser, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void chosenClubMakesAClubPostAndAFixedClubCannotBeChanged() {
        CirclePublishActivity activity = open("from_main_activity");
        activity.findViewById(R.id.rlClub).performClick();
        Intent clubs = shadowOf(activity).getNextStartedActivity();
        // The club chooser is run for real and its first row is picked; that club is expected to
        // be 301.
        MyClubActivity choose = Robolectric.buildActivity(MyClubActivity.class, clubs).setup().get();
        ListView list = (ListView) ((ViewGroup) choose.findViewById(R.id.navigationContent)).getChildAt(0);
        TestColorfulApplication.awaitMainThread(() -> list.getCount() > 0);
        shadowOf(list).performItemClick(0);
        shadowOf(activity).receiveResult(clubs, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCancelClub).getVisibility());
        type(activity, "俱乐部见");
        JsonObject feed = sendAndAwaitFeed(activity);
        assertEquals("301", feed.get("belongId").getAsString());
        // A club post sends isClub as the string "true" and the club id as belongId.
        assertEquals("true", feed.get("isClub").getAsString());

        // With a fixed "club_id", tapping the club row opens nothing and the cancel icon stays
        // invisible, yet the post is still a club post.
        CirclePublishActivity fixed = Robolectric.buildActivity(CirclePublishActivity.class, intent("from_main_activity")
                .putExtra("club_id", 302L)).setup().get();
        fixed.findViewById(R.id.rlClub).performClick();
        assertNull(shadowOf(fixed).getNextStartedActivity());
        assertEquals(View.INVISIBLE, fixed.findViewById(R.id.ivCancelClub).getVisibility());
        type(fixed, "车队见");
        assertEquals("true", sendAndAwaitFeed(fixed).get("isClub").getAsString());
    }

    @Test
    public void emojiButtonOpensAndClosesThePanel() {
        CirclePublishActivity activity = open("from_main_activity");
        activity.findViewById(R.id.ivEmotion).performClick();
        // Advances the main looper 250 ms so the panel's posted show has run; a second tap hides
        // it at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        View panel = activity.findViewById(R.id.emojicons);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.ivEmotion).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void leavingAnEditAsksFirstAndAnEmptyTextPostJustCloses() {
        CirclePublishActivity empty = open("from_main_activity");
        // With nothing typed, back closes without a dialog.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        CirclePublishActivity edited = open("from_main_activity");
        type(edited, "写了一半");
        // With text typed, the left button asks first and only the confirm button closes the
        // screen.
        edited.findViewById(R.id.navigationLeftText).performClick();
        assertFalse(edited.isFinishing());
        dialogButton("确定").performClick();
        assertTrue(edited.isFinishing());
    }

    @Test
    public void sendFollowsTheTextAndADragClosesTheEmojiPanel() {
        CirclePublishActivity activity = open("from_main_activity");
        View send = activity.findViewById(R.id.navigationRightText);
        // Send is enabled only while the box has text, and is disabled again when it is emptied.
        assertFalse(send.isEnabled());
        type(activity, "有字");
        assertTrue(send.isEnabled());
        type(activity, "");
        assertFalse(send.isEnabled());

        activity.findViewById(R.id.ivEmotion).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        View content = activity.findViewById(R.id.svContent);
        // A downward drag of one fifth of the screen height over the content closes the emoji
        // panel.
        int far = activity.getResources().getDisplayMetrics().heightPixels / 5;
        long now = SystemClock.uptimeMillis();
        activity.onTouch(content, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.onTouch(content, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + far, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.emojicons).getVisibility());
    }

    private static Intent intent(String from) {
        return new Intent(RuntimeEnvironment.getApplication(), CirclePublishActivity.class).putExtra("from", from);
    }

    private static CirclePublishActivity open(String from) {
        return Robolectric.buildActivity(CirclePublishActivity.class, intent(from)).setup().get();
    }

    private static CirclePublishActivity open(String from, String key, String value) {
        return Robolectric.buildActivity(CirclePublishActivity.class, intent(from).putExtra(key, value)).setup().get();
    }

    private static CirclePublishActivity open(String from, String key, String[] value) {
        return Robolectric.buildActivity(CirclePublishActivity.class, intent(from).putExtra(key, value)).setup().get();
    }

    /**
     * setText runs the box's text listeners, which is what switches the send button.
     */
    private static void type(CirclePublishActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etText)).setText(text);
    }

    private static void send(CirclePublishActivity activity) {
        activity.findViewById(R.id.navigationRightText).performClick();
    }

    /** Sends and waits until the server has one more feed, which it returns. */
    private static JsonObject sendAndAwaitFeed(CirclePublishActivity activity) {
        int before = TestColorfulApplication.backend().getFeeds().size();
        send(activity);
        TestColorfulApplication.awaitMainThread(() -> TestColorfulApplication.backend().getFeeds().size() > before);
        return last();
    }

    /**
     * The newest feed is the last in the backend's list.
     */
    private static JsonObject last() {
        List<JsonObject> feeds = TestColorfulApplication.backend().getFeeds();
        return feeds.get(feeds.size() - 1);
    }

    private static JsonObject content(JsonObject feed) {
        return JsonParser.parseString(feed.get("feedContent").getAsString()).getAsJsonObject();
    }

    /**
     * Looks only among the children of the latest dialog's llButtons and casts each to Button, so
     * every child there must be one.
     */
    private static Button dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.llButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(text)) {
                return (Button) buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Writes the bytes to a file in the app's cache directory, replacing any earlier file of that
     * name.
     */
    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }
}
