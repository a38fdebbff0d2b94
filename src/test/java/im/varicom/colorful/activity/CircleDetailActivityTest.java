/*
 * Robolectric tests drive CircleDetailActivity and check its views, the intents it starts and the
 * feeds held by TestColorfulApplication.backend(). Each test opens the screen either from a feed
 * JSON string in "feed_string" or from an "id" extra that makes the activity fetch the feed
 * itself. Network work finishes later, so tests poll with awaitMainThread on activity fields such
 * as feed, commentsPending, praisesPending, praising or the size of comments before asserting. The
 * helpers at the end build feed JSON (always feedId 1001 and sender 20003), open the activity,
 * post comments and find dialog buttons; serverFeed expects feed 1001 to be in the backend's list.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.varicom.api.domain.FeedAction;
import com.varicom.api.domain.FeedComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner supplies the Android framework on the JVM, so activities, dialogs, toasts
 * and the main looper can be driven directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {

    @Test
    public void aFeedGivenByIdIsFetchedAndShownWithItsSender() {
        CircleDetailActivity activity = openById(1001);
        // Opening by id fills nothing at first; the sender views are only set once the fetched
        // feed is stored in activity.feed.
        TestColorfulApplication.awaitMainThread(() -> activity.feed != null);

        assertEquals("山道飞轮", text(activity, R.id.tvUserName));
        // The level and sex texts are derived from the numeric senderLevel and senderSex of the
        // backend's feed 1001, not copied as they are.
        assertEquals("7级", text(activity, R.id.tvLevel));
        assertEquals("女", text(activity, R.id.tvSex));
        assertEquals("今天爬坡五十公里", text(activity, R.id.collapsibleTextView));
    }

    @Test
    public void eachFeedTypeShowsItsBodyAndOpensWhatItNames() {
        CircleDetailActivity pictures = open(feed(2, "{\"text\":\"两张\",\"images\":[\"http://x/a.jpg\",\"http://x/b.jpg\"]}"));
        // The picture grid is found as the parent of the first ivPicture inside flMiddle, so with
        // two image URLs it holds two children.
        ViewGroup grid = (ViewGroup) pictures.findViewById(R.id.flMiddle).findViewById(R.id.ivPicture).getParent();
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ScanImageActivity.class.getName(), viewer.getComponent().getClassName());
        // Clicking the second picture must start the viewer at index 1, the position in the images
        // array.
        assertEquals(1, viewer.getIntExtra("index", -1));

        CircleDetailActivity video = open(feed(3, "{\"text\":\"\",\"videoUrl\":\"http://x/v.mp4\",\"videoImage\":\"http://x/c.jpg\"}"));
        video.findViewById(R.id.ivPicture).performClick();
        assertEquals("http://x/v.mp4", shadowOf(video).getNextStartedActivity().getStringExtra("url"));

        // The repost body nests a whole feed under "feed", built with the same helper, and
        // clicking its container opens another detail screen for it.
        CircleDetailActivity repost = open(feed(5, "{\"text\":\"转一下\",\"feed\":" + feed(1, "{\"text\":\"原文\"}") + "}"));
        repost.findViewById(R.id.flRepostContainer).performClick();
        assertEquals(CircleDetailActivity.class.getName(), shadowOf(repost).getNextStartedActivity().getComponent().getClassName());

        CircleDetailActivity news = open(feed(6, "{\"text\":\"好文\",\"newsTitle\":\"路线\",\"newsDigest\":\"五条\","
                + "\"newsUrl\":\"" + TestColorfulApplication.backend().getBaseUrl() + "views/article_77_1_1\"}"));
        assertEquals("路线", text(news, R.id.tvTitle));
        news.findViewById(R.id.llNewsContent).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(ArticleInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("77", article.getStringExtra("id"));

        // A card uses title, descr and click keys but the same tvTitle and llNewsContent views as
        // a news feed; its click opens the page in "click".
        CircleDetailActivity card = open(feed(8, "{\"text\":\"\",\"title\":\"骑行卡\",\"descr\":\"300公里\",\"click\":\"http://x/card\"}"));
        assertEquals("骑行卡", text(card, R.id.tvTitle));
        card.findViewById(R.id.llNewsContent).performClick();
        assertEquals("http://x/card", shadowOf(card).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void listsLoadPageByPageAndTheShowTypePicksTheFirstTab() {
        CircleDetailActivity activity = openById(1001);
        TestColorfulApplication.awaitMainThread(() -> !activity.commentsPending);
        // Eleven adapter items after the first page, with the content at position 1 expected to be
        // the eleventh comment's text.
        assertEquals(11, activity.adapter.getCount());
        assertEquals("第11条评论", ((FeedComment) activity.adapter.getItem(1)).getContent());

        ListView list = activity.commentList;
        // Reports a scroll where every row is visible (first 0, visible = total = list count),
        // which counts as reaching the end and loads page 2; the count then grows from 11 to 12.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
        TestColorfulApplication.awaitMainThread(() -> activity.commentPage == 2);
        assertEquals(12, activity.adapter.getCount());

        Intent cheersFirst = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra("feed_string", JsonUtil.toJson(activity.feed)).putExtra("feed_show_type", 4);
        CircleDetailActivity cheers = Robolectric.buildActivity(CircleDetailActivity.class, cheersFirst).setup().get();
        TestColorfulApplication.awaitMainThread(() -> !cheers.praisesPending);
        assertEquals(1, cheers.adapter.getShowType());
        assertEquals("单车老王", ((FeedAction) cheers.adapter.getItem(1)).getSenderName());
    }

    @Test
    public void cheerChangesAtOnceAndOnTheServerAndAFailureUndoesIt() {
        CircleDetailActivity activity = openById(1001);
        TestColorfulApplication.awaitMainThread(() -> activity.feed != null);
        activity.findViewById(R.id.tvFavorite).performClick();
        // The count rises from 1 to 2 before the request returns, so the view never waits for the
        // server.
        assertEquals(2, (int) activity.feed.getPraiseNum());
        TestColorfulApplication.awaitMainThread(() -> !activity.praising);
        // Only after praising clears does the backend's copy of feed 1001 show the same count.
        assertEquals(2, serverFeed().get("praiseNum").getAsInt());

        // A second click takes the cheer back, so the server count returns from 2 to 1.
        activity.findViewById(R.id.tvFavorite).performClick();
        TestColorfulApplication.awaitMainThread(() -> !activity.praising);
        assertEquals(1, serverFeed().get("praiseNum").getAsInt());

        // With expired sessions the next request fails; the count still jumps to 2 at once and
        // then falls back to 1 with isPraiseByMe false once the failure arrives.
        TestColorfulApplication.backend().expireSessions();
        activity.findViewById(R.id.tvFavorite).performClick();
        assertEquals(2, (int) activity.feed.getPraiseNum());
        TestColorfulApplication.awaitMainThread(() -> !activity.praising);
        assertEquals(1, (int) activity.feed.getPraiseNum());
        assertFalse(activity.feed.getIsPraiseByMe());
    }

    @Test
    public void commentsRepliesAndForwardsAreSentAndShownAndEmptyIsRefused() {
        CircleDetailActivity activity = openById(1001);
        TestColorfulApplication.awaitMainThread(() -> !activity.commentsPending);
        activity.findViewById(R.id.tvComment).performClick();
        // The comment button shows inputLayout; sending with an empty box only raises a toast and
        // posts nothing.
        assertEquals(View.VISIBLE, activity.inputLayout.getVisibility());
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        comment(activity, " 好厉害 ");
        // The surrounding spaces are trimmed, the new comment lands at adapter position 1, the box
        // is cleared and relpyNum goes from 11 to 12.
        assertEquals("好厉害", ((FeedComment) activity.adapter.getItem(1)).getContent());
        assertEquals("", activity.commentEdit.getText().toString());
        assertEquals(12, (int) activity.feed.getRelpyNum());

        // Clicking list position 4 picks a comment by another user and turns the box into a reply,
        // shown in the hint as that user's name.
        activity.onItemClick(activity.commentList, null, 4, 0);
        assertEquals("回复单车老王:", activity.commentEdit.getHint().toString());
        // Ticking the forward box makes the reply also publish a feed, so the backend gains
        // exactly one more feed.
        activity.findViewById(R.id.tvForwardCheck).performClick();
        int feeds = TestColorfulApplication.backend().getFeeds().size();
        comment(activity, "同去");
        assertEquals("单车老王", ((FeedComment) activity.adapter.getItem(1)).getReplyName());
        assertEquals(feeds + 1, TestColorfulApplication.backend().getFeeds().size());
    }

    @Test
    public void ownCommentIsDeletedAfterTheConfirmDialog() {
        CircleDetailActivity activity = openById(1001);
        TestColorfulApplication.awaitMainThread(() -> !activity.commentsPending);
        comment(activity, "写错了");
        Long id = ((FeedComment) activity.adapter.getItem(1)).getCommentId();

        // Clicking list position 2 is expected to reach the comment just posted and, being the
        // user's own, to open a confirm dialog instead of a reply.
        activity.onItemClick(activity.commentList, null, 2, 0);
        dialogButton("确定").performClick();
        // Deletion is done once the list is back to eleven comments; the server's relpyNum falls
        // to 11 as well.
        TestColorfulApplication.awaitMainThread(() -> activity.comments.size() == 11);

        assertFalse(((FeedComment) activity.adapter.getItem(1)).getCommentId().equals(id));
        assertEquals(11, serverFeed().get("relpyNum").getAsInt());
    }

    @Test
    public void repostOpensThePublishScreenAndItsResultRaisesTheCount() {
        CircleDetailActivity activity = openById(1001);
        TestColorfulApplication.awaitMainThread(() -> activity.feed != null);
        // The repost tab must be selected first; tvRepost then opens the publish screen tagged
        // "from_feed_detail_repost".
        activity.findViewById(R.id.tvRepostSwitch).performClick();
        activity.findViewById(R.id.tvRepost).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals("from_feed_detail_repost", publish.getStringExtra("from"));

        // The returned feed carries forwardNum 1, as the publish screen would report after a
        // repost, and receiveResult delivers it to onActivityResult.
        activity.feed.setForwardNum(1);
        shadowOf(activity).receiveResult(publish, Activity.RESULT_OK, new Intent()
                .putExtra("feed_string", JsonUtil.toJson(activity.feed)).putExtra("feed_text", ""));

        // The tab text shows the count after two spaces, and the forward list gains an entry at
        // position 1 with a fixed text because feed_text is empty.
        assertEquals("转发  1", activity.repostTab.getText().toString());
        assertEquals("转发动态", activity.forwardActions.get(1).getContent());
    }

    @Test
    public void textCopiesAvatarsOpenPagesAndTheMoreMenuOffersARepost() {
        CircleDetailActivity activity = open(feed(1, "{\"text\":\"复制我\"}"));
        // A long press on the feed text offers a copy button whose click puts that text on the
        // clipboard.
        activity.findViewById(R.id.collapsibleTextView).performLongClick();
        dialogButton("复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ivSenderAvatar).performClick();
        // The avatar opens the sender's page with roleId equal to senderId 20003.
        assertEquals(20003L, shadowOf(activity).getNextStartedActivity().getLongExtra("roleId", 0));

        // The more menu's repost starts the publish screen with "from_repost", a different tag
        // from the repost tab's.
        activity.findViewById(R.id.navigationRightIcon).performClick();
        dialogButton("转发").performClick();
        assertEquals("from_repost", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void backReturnsTheFeedAndTheDraftIsKeptForNextTime() {
        String json = feed(1, "{\"text\":\"草稿\"}");
        ActivityController<CircleDetailActivity> first = Robolectric.buildActivity(CircleDetailActivity.class,
                intent(json)).setup();
        first.get().commentEdit.setText("还没写完");
        // Back sets RESULT_OK with the feed JSON in "feed_string", so the caller can refresh that
        // feed.
        first.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(first.get()).getResultCode());
        assertEquals(1001L, (long) JsonUtil.fromJson(shadowOf(first.get()).getResultIntent().getStringExtra("feed_string"),
                com.varicom.api.domain.Feed.class).getFeedId());
        // The screen is fully destroyed before reopening with the same feed JSON, which must bring
        // back the unsent text.
        first.pause().stop().destroy();

        assertEquals("还没写完", open(json).commentEdit.getText().toString());
    }

    @Test
    public void aDragFoldsTheInputAndTheEmojiPanel() {
        CircleDetailActivity activity = open(feed(1, "{\"text\":\"表情\"}"));
        activity.findViewById(R.id.tvComment).performClick();
        activity.findViewById(R.id.ivEmotion).performClick();
        // Advances the main looper 250 ms so the posted work that shows the emoji panel has run
        // before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        long now = SystemClock.uptimeMillis();
        // A downward move of one fifth of the screen height counts as a drag, which hides the
        // input and emoji panel and shows the bottom action bar again.
        int far = activity.getResources().getDisplayMetrics().heightPixels / 5;
        activity.onTouch(activity.commentList, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.onTouch(activity.commentList, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + far, 0));
        assertEquals(View.GONE, activity.inputLayout.getVisibility());
        assertEquals(View.GONE, activity.emojiconsView.getVisibility());
        assertEquals(View.VISIBLE, activity.actionBottomLayout.getVisibility());
    }

    /**
     * feedContent is itself a JSON string inside the feed JSON, so content is encoded twice; the
     * other fields stay the same for every type.
     */
    private static String feed(int type, String content) {
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", 1001);
        feed.addProperty("feedType", type);
        feed.addProperty("feedContent", content);
        feed.addProperty("feedTime", 1700000000000L);
        feed.addProperty("senderId", 20003);
        feed.addProperty("senderName", "山道飞轮");
        feed.addProperty("senderImg", "");
        feed.addProperty("senderLevel", 7);
        feed.addProperty("senderSex", 2);
        feed.addProperty("forwardNum", 0);
        feed.addProperty("relpyNum", 11);
        feed.addProperty("praiseNum", 1);
        feed.addProperty("isPraiseByMe", false);
        return feed.toString();
    }

    private static Intent intent(String feed) {
        return new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("feed_string", feed);
    }

    private static CircleDetailActivity open(String feed) {
        return Robolectric.buildActivity(CircleDetailActivity.class, intent(feed)).setup().get();
    }

    /**
     * Only the id is passed, so the activity must fetch feed and comments itself.
     */
    private static CircleDetailActivity openById(long id) {
        return Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("id", id)).setup().get();
    }

    /**
     * Returns only once the comments list grows, so the caller sees the server's reply, not just
     * the click.
     */
    private static void comment(CircleDetailActivity activity, String text) {
        int before = activity.comments.size();
        activity.commentEdit.setText(text);
        activity.findViewById(R.id.btnSend).performClick();
        TestColorfulApplication.awaitMainThread(() -> activity.comments.size() > before);
    }

    /**
     * Throws when the backend holds no feed 1001, so a missing feed fails the test clearly.
     */
    private static JsonObject serverFeed() {
        for (JsonObject feed : TestColorfulApplication.backend().getFeeds()) {
            if (feed.get("feedId").getAsLong() == 1001) {
                return feed;
            }
        }
        throw new AssertionError("no feed 1001");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the touchable views of the latest dialog for a Button with exactly this text and
     * throws if none matches.
     */
    private static Button dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View view : dialog.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
