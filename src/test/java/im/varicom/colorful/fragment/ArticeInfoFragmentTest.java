/*
 * Robolectric tests drive ArticeInfoFragment inside ArticleInfoActivity, which is built from an
 * Intent carrying an article id, a JSON summary, an interest name and a note flag, against the
 * backend that TestColorfulApplication exposes. Most tests open the page with open(), optionally
 * wait through loaded() for the two comments the backend serves, then act through the fragment's
 * fields, the WebView shadow's client callbacks or the latest dialog. They check started
 * activities, requests the backend kept, or view state. Asynchronous work is awaited with
 * awaitMainThread polling a condition; only the scroll check idles the main looper for a fixed 100
 * ms.
 */
package im.varicom.colorful.fragment;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.*;
import android.webkit.WebViewClient;
import android.widget.*;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.WXAPI;
import com.tencent.tauth.Tencent;
import com.google.gson.JsonObject;
import com.varicom.emojilibrary.emoji.Emojicon;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.*;
import im.varicom.colorful.activity.*;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.*;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.db.manager.*;
import im.varicom.company.pcom320.R;

import static im.varicom.colorful.TestColorfulApplication.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticeInfoFragmentTest {

    /**
     * Goes into the JSON summary and is also reported as the WebView title; the Weibo share text
     * and the chat payload assertions compare against it.
     */
    private static final String TITLE = "春季骑行路线推荐";

    @Test
    public void pageLoads() {
        ArticeInfoFragment page = open("", false);
        ShadowWebView web = shadowOf(page.webView);
        String url = web.getLastLoadedUrl();
        // The load URL is the base URL plus a path built from id 9001; its trailing segments
        // differ from the share URL checked in shareAndForward, which ends in _0_1, so both are
        // pinned exactly.
        assertEquals(backend().getBaseUrl() + "views/article_9001_1_1", url);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        web.getWebChromeClient().onReceivedTitle(page.webView, TITLE);
        assertEquals(TITLE, page.getActivity().getTitle().toString());
        WebViewClient client = web.getWebViewClient();
        // The error is reported before onPageFinished, and the error page is checked only after
        // both calls.
        client.onReceivedError(page.webView, -2, "offline", url);
        client.onPageFinished(page.webView, url);
        assertEquals(View.VISIBLE, page.errorPage.getVisibility());
        // Clicking the error page's first child must trigger exactly one reload.
        page.errorPage.getChildAt(0).performClick();
        assertEquals(1, web.getReloadInvocations());

        // With the note flag, open() passes id 7001, and the page loads the app/page URL carrying
        // that id, role 20001 and the interest name and id instead of the views path.
        assertEquals(backend().getBaseUrl() + "app/page?pid=note&aid=7001&rid=20001&iname=骑行&iid=1",
                shadowOf(open("", true).webView).getLastLoadedUrl());
        // This Intent carries intrest_id 2 and no isNote extra; the resulting URL ends in _1_2
        // and, unlike the first load, carries iname as a query.
        Intent running = new Intent(RuntimeEnvironment.getApplication(), ArticleInfoActivity.class).putExtra("id", "9001")
                .putExtra("json", "{}").putExtra("interest_name", "跑步").putExtra("intrest_id", 2L);
        assertTrue(shadowOf(((ArticeInfoFragment) Robolectric.buildActivity(ArticleInfoActivity.class, running).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.navigationContent)).webView).getLastLoadedUrl().endsWith("_1_2?iname=跑步"));
    }

    @Test
    public void fullScreenVideo() {
        ArticeInfoFragment page = open("", false);
        // A one-element array lets the lambda record that the custom-view callback ran.
        boolean[] hidden = {false};
        // Showing a custom view hides the WebView; the back key must then call the callback and
        // bring back the toolbar.
        shadowOf(page.webView).getWebChromeClient().onShowCustomView(new View(page.getActivity()), () -> hidden[0] = true);
        assertEquals(View.GONE, page.webView.getVisibility());
        page.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, page.toolbarView.getVisibility());
    }

    @Test
    public void readRecord() {
        open("", false);
        // The read record is sent asynchronously, so the test waits until the backend has kept an
        // article/read request; objectId is "article_" plus the id.
        awaitMainThread(() -> !backend().getKept("article/read").isEmpty());
        assertEquals("article_9001", backend().getKept("article/read").get(0).get("objectId").getAsString());
    }

    @Test
    public void commentAndReply() {
        ArticeInfoFragment page = loaded(open("", false));
        view(page, R.id.ivComment).performClick();
        // With the comment box still empty, send starts out disabled.
        assertFalse(page.sendButton.isEnabled());
        page.onEmojiconClicked(new Emojicon("😀"));
        page.commentEdit.append("好文");
        page.sendButton.performClick();
        // The new comment lands at the head of the list, so the size goes from 2 to 3 and index 0
        // holds the emoji followed by the typed text.
        awaitMainThread(() -> page.comments.size() == 3);
        assertEquals("😀好文", page.comments.get(0).getContent());

        // Replying to a loaded comment sets the hint to the reply prefix, the nickname and a
        // colon.
        page.replyToComment(page.comments.get(2));
        assertEquals("回复山道飞轮:", page.commentEdit.getHint().toString());
        page.commentEdit.setText("同感");
        page.sendButton.performClick();
        awaitMainThread(() -> page.comments.size() == 4);
        // Clearing the list and rerunning ArticleLoadTask refetches from the backend, which shows
        // the reply was stored there with its reply nickname and now comes first.
        page.comments.clear();
        new ArticleLoadTask(page).execute();
        awaitMainThread(() -> page.comments.size() == 4);
        assertEquals("山道飞轮", page.comments.get(0).getReplyNickName());
    }

    @Test
    public void panelOnScroll() {
        ArticeInfoFragment page = loaded(open("", false));
        // Scrolling 800 px and idling 100 ms lets the fragment's scroll handling fill the comment
        // panel; page 0 lists entries as nickname, full-width colon, content.
        page.webView.scrollTo(0, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("单车老王：第二条路线很美", list(page, 0).getItemAtPosition(0));
        page.commentPager.setCurrentItem(1);
        // The second pager page gets its adapter only after selection, hence the wait.
        awaitMainThread(() -> list(page, 1).getAdapter() != null);
        assertEquals("如何选择公路车", list(page, 1).getItemAtPosition(0));
    }

    @Test
    public void shareAndForward() throws Exception {
        // The thumbnail is a real uploaded picture's URL, so the WeChat share can attach a Bitmap
        // thumb.
        ArticeInfoFragment page = open(uploadPicture(), false);
        view(page, R.id.ivMore).performClick();
        // The more dialog's grid offers 9 entries.
        assertEquals(9, ((AdapterView<?>) content(ShadowDialog.getLatestDialog())).getCount());
        page.onShareSelected(R.drawable.icon_share_friend_selector);
        assertEquals(3, started(page).getIntExtra("type", 0));
        page.onShareSelected(R.drawable.icon_share_trend_selector);
        assertEquals(1, started(page).getLongExtra("intrest_id", 0));

        String shareUrl = backend().getBaseUrl() + "views/article_9001_0_1";
        // Clearing the recorded requests makes the counts reflect only this test; the two WeChat
        // targets go through WXAPI and Weibo through WbShareHandler, giving 2 and 1.
        WXAPI.getRequests().clear();
        WbShareHandler.getMessages().clear();
        page.onShareSelected(R.drawable.icon_share_wechat_circle_selector);
        page.onShareSelected(R.drawable.icon_share__wx_selector);
        page.onShareSelected(R.drawable.icon_share_weibo_selector);
        awaitMainThread(() -> WXAPI.getRequests().size() == 2 && WbShareHandler.getMessages().size() == 1);
        assertEquals(shareUrl, last(WXAPI.getRequests()).getString("webpageUrl"));
        assertTrue(last(WXAPI.getRequests()).getParcelable("thumb") instanceof Bitmap);
        // Weibo text is the title, one space, then the share URL; the QZone summary is artDesc
        // from the JSON.
        assertEquals(TITLE + " " + shareUrl, last(WbShareHandler.getMessages()).getString("text"));
        page.onShareSelected(R.drawable.icon_share_qzone_selector);
        assertEquals("五条路线", last(Tencent.getShares()).getString("summary"));

        // World share opens a role list; picking the first role starts an activity with role_id
        // 20002.
        page.onShareSelected(R.drawable.icon_share_world_selector);
        ListView roles = (ListView) content(page.worldDialog);
        roles.performItemClick(roles.getAdapter().getView(0, null, roles), 0, 0);
        assertEquals(20002, started(page).getLongExtra("role_id", 0));
    }

    @Test
    public void noteCard() {
        ArticeInfoFragment note = open("", true);
        // The note's right icon opens a dialog whose second child starts an activity carrying a
        // card JSON with cardType 11.
        view(note, R.id.navigationRightIcon).performClick();
        ((ViewGroup) content(ShadowDialog.getLatestDialog())).getChildAt(1).performClick();
        assertTrue(started(note).getStringExtra("card_obj").contains("\"cardType\":11"));
    }

    @Test
    public void favourite() {
        ArticeInfoFragment page = open("", false);
        view(page, R.id.ivMore).performClick();
        AdapterView<?> grid = (AdapterView<?>) content(ShadowDialog.getLatestDialog());
        // The favourite choice keeps one favorite/add request; the first grid item is rebuilt from
        // the adapter to read its selected state.
        page.onShareSelected(R.drawable.icon_share_favorite_selector);
        awaitMainThread(() -> grid.getAdapter().getView(0, null, grid).isSelected());
        assertEquals(1, backend().getKept("favorite/add").size());
    }

    @Test
    public void backAndNavigation() {
        ArticeInfoFragment page = open("", false);
        view(page, R.id.ivFeed).performClick();
        // The feed icon starts an activity with check 2; back sets RESULT_OK and finishes the
        // activity.
        assertEquals(2, started(page).getIntExtra("check", 0));
        view(page, R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page.getActivity()).getResultCode());
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void badges() {
        ArticeInfoFragment page = loaded(open("", false));
        ContactDataManager.getInstance().addApplyFriend(new ApplyFriend());
        FeedNotifyManager.getInstance().addFeedNotify(new FeedNotifyBean(20001L));
        // After a friend application and a feed notification are added, the feed badge becomes
        // visible and the chat badge reads 1.
        awaitMainThread(() -> page.feedMsgCount.getVisibility() == View.VISIBLE);
        assertEquals("1", page.chatMsgCount.getText().toString());
    }

    private static ArticeInfoFragment open(String thumbnail, boolean note) {
        // The JSON is written with single quotes and converted to double quotes; the thumbnail is
        // inserted unescaped, so it must not contain a quote.
        String json = "{'id':'9001','title':'" + TITLE + "','artDesc':'五条路线','thumbnail':'" + thumbnail + "'}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleInfoActivity.class)
                .putExtra("id", note ? "7001" : "9001").putExtra("json", json.replace('\'', '"'))
                .putExtra("interest_name", "骑行").putExtra("isNote", note);
        ArticleInfoActivity activity = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        // The fragment is looked up in the activity's navigationContent container.
        return (ArticeInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigationContent);
    }

    private static View view(ArticeInfoFragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static ArticeInfoFragment loaded(ArticeInfoFragment page) {
        // Waits until the two comments the backend holds for the article are in page.comments.
        awaitMainThread(() -> page.comments.size() == 2);
        return page;
    }

    private static ListView list(ArticeInfoFragment page, int index) {
        // Each pager page's fragment view is itself the ListView.
        return (ListView) page.pagerAdapter.getFragment(index).getView();
    }

    private static View content(Dialog dialog) {
        // Returns the first child of the dialog's content frame, which is the view the dialog
        // shows.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Intent started(ArticeInfoFragment page) {
        // getNextStartedActivity consumes the intent it returns, so each call yields the next
        // started activity, or null if none.
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    private static <T> T last(List<T> items) {
        // Throws on an empty list.
        return items.get(items.size() - 1);
    }

    private static String uploadPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, String> params = new HashMap<>();
        params.put("token", ColorfulApplication.getToken());
        // ISO-8859-1 maps each byte to one char, so the PNG bytes pass through the String
        // unchanged.
        params.put("file", new String(png.toByteArray(), "ISO-8859-1"));
        // Returns the url field of the upload response's JSON object.
        return ColorfulApplication.getApiClient().post("upload/file", params).getAsJsonObject().get("url").getAsString();
    }

    @Test
    public void friendShareSendsIntoTheChosenChat() {
        ArticeInfoFragment page = open("", false);
        view(page, R.id.ivMore).performClick();
        page.onShareSelected(R.drawable.icon_share_friend_selector);
        assertEquals(TITLE, choose(page, "articleString").get("article_title").getAsString());
        // The message sent to the chosen conversation is also stored locally under that channel
        // with the article id.
        assertEquals("9001", MessageDao.findMessages(20001, "CHANNEL_P2P_20001-20003_10001_10002", 0, 1).get(0)
                .content.body.articleString.getArticle_id());

        ArticeInfoFragment note = open("", true);
        view(note, R.id.navigationRightIcon).performClick();
        ((ViewGroup) content(ShadowDialog.getLatestDialog())).getChildAt(1).performClick();
        assertEquals(11, choose(note, "cardString").get("cardType").getAsInt());
    }

    private static JsonObject choose(ArticeInfoFragment page, String field) {
        // Builds the chooser from the intent the share started and waits for its conversation list
        // to fill.
        Activity chooser = Robolectric.buildActivity(ChooseConversationActivity.class, started(page)).setup().get();
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(R.id.navigationContent)).getChildAt(0);
        awaitMainThread(() -> list.getCount() > 0);
        // The message count is taken before the click, so the wait detects exactly the newly sent
        // message.
        int sent = backend().getMessages().size();
        list.performItemClick(null, 0, 0);
        awaitMainThread(() -> backend().getMessages().size() > sent);
        assertTrue(chooser.isFinishing());
        // Returns the named field of the last sent message's body.
        return last(backend().getMessages()).getAsJsonObject("content").getAsJsonObject("body").getAsJsonObject(field);
    }
}
