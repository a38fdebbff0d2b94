/*
 * Robolectric tests of the chat screen. They drive ChatActivity through its views, touch events
 * and onActivityResult, then check three places: the in-process backend's received messages, files
 * and collects; the local DAOs; and the screen's own fields. The tests expect the local side to be
 * user 10001 with role 20001, and other accounts post through sendAs so that their messages arrive
 * as from someone else. Sending and loading finish on background threads, so assertions wait in
 * TestColorfulApplication.awaitMainThread. The backend starts each test with only its seed data,
 * so serverMessages indexes count from this test's first post, including posts made by sendAs.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.varicom.api.ApiClient;
import com.varicom.api.ApiException;
import com.varicom.api.SignInStandIn;
import com.varicom.api.domain.UserRole;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.adapter.MessageAdapter;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.hls.HLSRecorderActivity;
import im.varicom.colorful.bean.MessageGroupCreateResult;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.bean.MessageConversation;
import im.varicom.colorful.db.dao.ConversationDao;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.db.dao.VoiceCacheDao;
import im.varicom.colorful.net.http.HttpClient;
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
public class ChatActivityTest {

    /**
     * The one-to-one channel between role 20001 of user 10001 and role 20003 of user 10002.
     */
    private static final String P2P = "CHANNEL_P2P_20001-20003_10001_10002";
    private static final String GROUP = "CHANNEL_GROUP_501";

    /**
     * MessageAdapter.isMultiSelect is static, so a test that ends in delete mode would otherwise
     * start the next test's list in that mode.
     */
    @After
    public void leaveMultiSelect() {
        MessageAdapter.isMultiSelect = false;
    }

    @Test
    public void channelIdsAreTheSameFromBothSides() {
        // Arguments go as peer user, peer role, own user, own role; swapping the two sides must
        // give the same id, so both sides name one channel.
        assertEquals(P2P, ChatActivity.buildP2pChannelId(10002, 20003, 10001, 20001));
        assertEquals(P2P, ChatActivity.buildP2pChannelId(10001, 20001, 10002, 20003));
        assertEquals("CHANNEL_CLUB_301", ChatActivity.getClubChannelId(301));
    }

    @Test
    public void textShowsAtOnceAndTakesTheServersIdAndTimeButBlankIsRefused() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // Whitespace alone is refused with a toast before anything is listed or sent.
        send(activity, "   ");
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.messages.size());

        // The message is listed at once, before the server answers; the wait holds until the reply
        // marks it sent.
        send(activity, "你好");
        MessageObj shown = activity.messages.get(0);
        assertEquals("你好", shown.content.body.text);
        TestColorfulApplication.awaitMainThread(() -> Boolean.TRUE.equals(shown.content.body.isSendingSuccess));
        JsonObject sent = serverMessages().get(0);
        assertEquals(P2P, sent.getAsJsonObject("content").get("cid").getAsString());
        // On success, the listed copy and the stored copy take the id and date the server gave.
        assertEquals(sent.get("id").getAsLong(), shown.id);
        MessageObj stored = MessageDao.findMessages(20001, P2P, 0, 1).get(0);
        assertEquals(sent.get("id").getAsLong(), stored.id);
        assertEquals(sent.get("date").getAsLong(), stored.date);
    }

    @Test
    public void openingAConversationShowsItsTitleStoredHistoryAndDraft() {
        // The history, the conversation and the draft are all stored under role 20001 before the
        // screen opens with from 2 and the conversation as JSON.
        MessageObj old = received(P2P, 20003, 10002, "{\"type\":1,\"text\":\"昨天的消息\"}");
        old.myRoleId = 20001L;
        MessageDao.save(old);
        MessageConversation conversation = conversation(P2P, 1, 20001, "山道飞轮", "");
        ConversationDao.save(conversation);
        ConversationDao.saveDraft(20001, P2P, "没写完的");

        ChatActivity activity = open(conversationIntent(conversation, 1));

        assertEquals("山道飞轮", ((TextView) activity.findViewById(R.id.navigationTitle)).getText().toString());
        assertEquals("昨天的消息", activity.messages.get(0).content.body.text);
        assertEquals("没写完的", activity.inputEdit.getText().toString());
        // The peer's role and user come out right even though the stored conversation holds only
        // the channel, type, own role, name and an empty avatar.
        assertEquals(20003, activity.peerId);
        assertEquals(10002, activity.userId);
    }

    @Test
    public void longTextGoesIn500CharacterChunksWithoutSplittingAnEmojiCode() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // The text is 1201 characters: 497 a, the 4-character code [微笑], then 700 b. A cut at 500
        // would fall inside the code, so the first chunk stops at 497. The second chunk takes the
        // code plus 496 b to reach 500, and the last holds the remaining 204 b.
        String text = repeat('a', 497) + "[微笑]" + repeat('b', 700);

        send(activity, text);
        // Three chunks mean three listed messages and three server posts, in order.
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 3);

        assertEquals(3, activity.messages.size());
        assertEquals(repeat('a', 497), serverText(0));
        assertEquals("[微笑]" + repeat('b', 496), serverText(1));
        assertEquals(repeat('b', 204), serverText(2));
    }

    @Test
    public void longPressingAnAvatarMentionsItsSenderInTheFirstChunkOnly() {
        ChatActivity activity = groupChat();
        // The list already holds one message, so the viewer's message lands at row 1; on the
        // server it is message 0.
        sendAs("viewer", 20003, GROUP, 2, "{\"type\":1,\"text\":\"出发吗\"}");
        TestColorfulApplication.awaitMainThread(() -> activity.messages.size() == 2);

        // Long-pressing the sender's avatar puts @, the sender's nickname and a space into the
        // input.
        row(activity, 1).findViewById(R.id.ivAvatar).performLongClick();
        assertEquals("@山道飞轮 ", activity.inputEdit.getText().toString());
        // The 6-character mention plus 600 c makes 606 characters, which is two chunks. Only the
        // first chunk, server message 1, carries atList with the sender's user id 10002.
        activity.inputEdit.append(repeat('c', 600));
        activity.findViewById(R.id.send_iv).performClick();
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 3);

        assertEquals("[10002]", serverMessages().get(1).getAsJsonObject("content").getAsJsonObject("body").get("atList").toString());
        assertFalse(serverMessages().get(2).getAsJsonObject("content").getAsJsonObject("body").has("atList"));
    }

    @Test
    @Config(shadows = ChatActivityTest.LoudMediaRecorder.class)
    public void holdingTheVoiceButtonRecordsWithItsLevelAndReleaseSendsSlidingUpCancels() throws IOException {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        View button = activity.findViewById(R.id.btn_yuyin);
        // The shadow reports this maximum amplitude, and the screen shows the third level image
        // for it.
        LoudMediaRecorder.amplitude = 2000;
        activity.onTouch(button, event(MotionEvent.ACTION_DOWN, 0));
        // The shadow recorder writes no audio, so the test puts three bytes at the path the screen
        // chose; release uploads exactly those bytes.
        write(new File(AppPaths.voiceDir + activity.voiceFileName), new byte[]{4, 4, 4});
        ImageView level = (ImageView) activity.talkDialog.findViewById(R.id.talk_log);
        // Holding lasts until at least one second has been counted and the level image has
        // switched.
        TestColorfulApplication.awaitMainThread(() -> ChatActivity.voiceSeconds >= 1
                && shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.record_animate_03);
        assertEquals(R.drawable.record_animate_03, shadowOf(level.getDrawable()).getCreatedFromResId());

        // Release sends a voice message, type 3, whose voiceUrl names the uploaded bytes on the
        // backend.
        activity.onTouch(button, event(MotionEvent.ACTION_UP, 0));
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 1);
        JsonObject body = serverMessages().get(0).getAsJsonObject("content").getAsJsonObject("body");
        assertEquals(3, body.get("type").getAsInt());
        assertArrayEquals(new byte[]{4, 4, 4}, TestColorfulApplication.backend().getFile(body.get("voiceUrl").getAsString()));

        activity.onTouch(button, event(MotionEvent.ACTION_DOWN, 0));
        // Moving up a fifth of the screen height before release cancels: the state returns to 0
        // and no second message is listed.
        activity.onTouch(button, event(MotionEvent.ACTION_MOVE, -activity.getResources().getDisplayMetrics().heightPixels / 5f));
        activity.onTouch(button, event(MotionEvent.ACTION_UP, 0));
        assertEquals(0, ChatActivity.voiceState);
        assertEquals(1, activity.messages.size());
    }

    @Test
    public void picturesAndVideosAreUploadedFirstAndAVideoUploadCanBeCancelled() throws IOException {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // Picking a photo answers ImagePickActivity with its path; the photo's bytes are uploaded
        // before the image message goes out.
        File photo = write(new File(activity.getCacheDir(), "p.jpg"), new byte[]{1, 2, 3});
        activity.findViewById(R.id.tvChoosePhoto).performClick();
        answer(activity, ImagePickActivity.class, new Intent().putExtra("extra_multiple_images_path", new String[]{photo.getPath()}));
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 1);
        String imageUrl = serverBody(0).get("imageUrl").getAsString();
        assertArrayEquals(new byte[]{1, 2, 3}, TestColorfulApplication.backend().getFile(imageUrl));

        File video = write(new File(activity.getCacheDir(), "v.mp4"), new byte[]{7, 7});
        // Registers the width, the height, the 2000 ms duration and a frame at one second for the
        // video's path; the frame time is given in microseconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.tvVideo).performClick();
        Intent picked = new Intent().putExtra("extra_video_path", video.getPath()).putExtra("extra_video_time", 9);
        answer(activity, VideoPickActivity.class, picked);
        // Right after picking, the video's row (index 1, after the photo) shows a cancel button
        // while the upload runs; tapping it marks the message as failed.
        MessageObj first = activity.messages.get(1);
        View cancel = row(activity, 1).findViewById(R.id.cancel_upload);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(first.content.body.isShowFailureIcon);

        activity.findViewById(R.id.tvVideo).performClick();
        answer(activity, VideoPickActivity.class, picked);
        // Only the second pick reaches the server, so the cancelled upload posted nothing.
        // videoLength comes from extra_video_time (9), not from the metadata duration.
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 2);
        assertEquals(4, serverBody(1).get("type").getAsInt());
        assertEquals(9, serverBody(1).get("videoLength").getAsInt());
        assertArrayEquals(new byte[]{7, 7}, TestColorfulApplication.backend().getFile(serverBody(1).get("videoUrl").getAsString()));
    }

    @Test
    public void placeContactCardAndFavouriteBecomeMessagesOfTheirTypes() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // Each picker's answer becomes one message: the location's address, the card's role id and
        // nickname, and the favourite's article fields under articleString, with type 8 taken from
        // collect_bean.
        activity.findViewById(R.id.tvLocation).performClick();
        answer(activity, LocationSendActivity.class, new Intent().putExtra("lat", 30.25).putExtra("lng", 120.125)
                .putExtra("location", "西湖区"));
        activity.findViewById(R.id.tvCard).performClick();
        Contact card = new Contact();
        card.setId(20004L);
        card.setNickename("单车老王");
        answer(activity, ContactSendActivity.class, new Intent().putExtra("contact", card));
        activity.findViewById(R.id.tvFavorite).performClick();
        answer(activity, CollectActivity.class, new Intent().putExtra("collect_bean",
                "{\"type\":8,\"article_id\":\"77\",\"article_title\":\"春季路线\",\"iname\":\"骑行\"}"));
        // Server order matches pick order, so indexes 0 to 2 are the location, the card and the
        // favourite.
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 3);

        assertEquals("西湖区", serverBody(0).getAsJsonObject("location").get("address").getAsString());
        assertEquals(20004, serverBody(1).get("rid").getAsLong());
        assertEquals("单车老王", serverBody(1).get("userNickname").getAsString());
        assertEquals("春季路线", serverBody(2).getAsJsonObject("articleString").get("article_title").getAsString());
        assertEquals(8, serverBody(2).get("type").getAsInt());
    }

    @Test
    public void aLiveStartedFromTheChatIsPostedWhenItsBroadcastComes() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // Starting a live opens the recorder, marked as started from the chat.
        activity.findViewById(R.id.tvVideoLive).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(HLSRecorderActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("extra_from_chat", false));

        // The broadcast echoes the current_time_flag from the start intent; after it, a type 10
        // message with the broadcast's text is posted.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("im.varicom.colorful.ChatActivity.VIDEO_LIVE")
                .putExtra("current_time_flag", live.getLongExtra("current_time_flag", 0)).putExtra("text", "追风骑士发起的直播"));
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 1);

        assertEquals(10, serverBody(0).get("type").getAsInt());
        assertEquals("追风骑士发起的直播", serverBody(0).get("text").getAsString());
    }

    @Test
    public void aMessageIsForwardedToAContactAndToAConversationWithoutOpeningThem() {
        // Server index 0 is the original send, 1 is the copy to the contact's new channel and 2 is
        // the copy to the group.
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        send(activity, "一起骑车");
        MessageConversation group = conversation(GROUP, 2, 20001, "周末骑行群", "");
        ConversationDao.save(group);
        Contact runner = new Contact();
        runner.setId(20005L);
        runner.setUserId(10004L);
        runner.setNickename("马拉松");

        // Type 1 forwards to a contact; type 2 forwards to a stored conversation given as JSON.
        forward(activity, new Intent().putExtra("type", 1).putExtra("contact", runner));
        forward(activity, new Intent().putExtra("type", 2).putExtra("MessageConversation", JsonUtil.toJson(group)));
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 3);

        String runnerChannel = ChatActivity.buildP2pChannelId(10004, 20005, 10001, 20001);
        assertEquals(runnerChannel, serverMessages().get(1).getAsJsonObject("content").get("cid").getAsString());
        assertEquals(GROUP, serverMessages().get(2).getAsJsonObject("content").get("cid").getAsString());
        assertEquals("一起骑车", serverBody(2).get("text").getAsString());
        // Forwarding to a contact with no conversation yet stores one named after the contact.
        // This screen's list still holds only its own message.
        assertEquals("马拉松", ConversationDao.findConversation(20001, runnerChannel).getName());
        assertEquals(1, activity.messages.size());
    }

    @Test
    public void aMessageFromTheOtherSideAppearsIsStoredAndLeavesNoUnreadCount() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // The message arrives from the server while the conversation is open, so it is listed and
        // stored, and the unread count stays at 0.
        sendAs("viewer", 20003, P2P, 1, "{\"type\":1,\"text\":\"在吗\"}");
        TestColorfulApplication.awaitMainThread(() -> activity.messages.size() == 1);

        assertEquals("在吗", activity.messages.get(0).content.body.text);
        assertEquals("在吗", MessageDao.findMessages(20001, P2P, 0, 1).get(0).content.body.text);
        assertEquals(0, ConversationDao.findConversation(20001, P2P).getUnreadCount());
        assertEquals("在吗", ConversationDao.findConversation(20001, P2P).getLatestMsgDesc());
    }

    @Test
    public void aRemoteVoiceIsDownloadedCachedAndPlayedAndTappingAnotherStopsIt() throws Exception {
        // Every voice source reports 3000 ms of duration and no preparation delay. EMULATE makes
        // players reject calls made in the wrong state, as a real player would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // Two different voices are uploaded and sent by the viewer, so rows 0 and 1 hold distinct
        // URLs.
        String url = upload(new byte[]{5, 6});
        for (String voice : new String[]{url, upload(new byte[]{7})}) {
            sendAs("viewer", 20003, P2P, 1, "{\"type\":3,\"voiceUrl\":\"" + voice + "\",\"voiceLength\":2}");
        }
        TestColorfulApplication.awaitMainThread(() -> activity.messages.size() == 2);
        View first = row(activity, 0).findViewById(R.id.msg_view);
        View second = row(activity, 1).findViewById(R.id.msg_view);

        first.performClick();
        // The first tap downloads the file, records it in VoiceCacheDao, plays it and clears the
        // message's unread mark.
        TestColorfulApplication.awaitMainThread(() -> VoiceCacheDao.getCachedPath(url) != null && playing(first));
        assertFalse(activity.messages.get(0).isUnRead);
        // Tapping the second voice stops the first one at once.
        second.performClick();
        assertFalse(playing(first));
        first.performClick();
        TestColorfulApplication.awaitMainThread(() -> playing(second));
    }

    @Test
    public void aFailedMessageIsSentAgainAfterTheConfirmDialog() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        // A base URL with nothing listening makes the send fail. The test relies on the setting
        // being read for each request, so restoring it lets the retry reach the backend.
        String server = TestColorfulApplication.backend().getBaseUrl();
        PlayProgressStore.putString(ColorfulApplication.KEY_API_BASE_URL, "http://127.0.0.1:1/");
        send(activity, "发不出去");
        MessageObj shown = activity.messages.get(0);
        TestColorfulApplication.awaitMainThread(() -> Boolean.TRUE.equals(shown.content.body.isShowFailureIcon));
        PlayProgressStore.putString(ColorfulApplication.KEY_API_BASE_URL, server);

        // Tapping the failure icon opens a ConfirmDialog, and its 重发 button resends. Server index
        // 0 holding the text shows that the failed try never arrived.
        row(activity, 0).findViewById(R.id.ivShowFailureIcon).performClick();
        dialogButton("重发").performClick();
        TestColorfulApplication.awaitMainThread(() -> Boolean.TRUE.equals(shown.content.body.isSendingSuccess));

        assertEquals("发不出去", serverBody(0).get("text").getAsString());
    }

    @Test
    public void longPressCopiesCollectsAndDeletesSeveralMessages() {
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        send(activity, "第一条");
        send(activity, "第二条");
        TestColorfulApplication.awaitMainThread(() -> Boolean.TRUE.equals(activity.messages.get(1).content.body.isSendingSuccess));

        // Copy puts the row's text on the clipboard; collect posts it to the backend as a JSON
        // text body.
        menuItem(activity, 0, "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一条", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menuItem(activity, 0, "收藏").performClick();
        TestColorfulApplication.awaitMainThread(() -> TestColorfulApplication.backend().getCollects().size() == 1);
        assertEquals("{\"text\":\"第一条\"}", TestColorfulApplication.backend().getCollects().get(0).get("content").getAsString());

        // Delete opens multi-select with the pressed row already chosen, so ticking row 1 as well
        // removes both from the list and the store and brings back the input bar.
        menuItem(activity, 0, "删除").performClick();
        assertEquals(View.VISIBLE, activity.deleteView.getVisibility());
        ((CheckBox) row(activity, 1).findViewById(R.id.cbSelect)).performClick();
        activity.findViewById(R.id.delete_btn).performClick();

        assertEquals(0, activity.messages.size());
        assertEquals(0, MessageDao.findMessages(20001, P2P, 0, 10).size());
        assertEquals(View.VISIBLE, activity.bottomView.getVisibility());

        ChatActivity group = groupChat();
        send(group, "群消息");
        TestColorfulApplication.awaitMainThread(() -> Boolean.TRUE.equals(group.messages.get(1).content.body.isSendingSuccess));
        // In the group, Back leaves multi-select, and a second delete round also ends with the
        // input bar shown again.
        menuItem(group, 1, "删除").performClick();
        group.onBackPressed();
        menuItem(group, 1, "删除").performClick();
        group.findViewById(R.id.delete_btn).performClick();
        assertEquals(View.VISIBLE, group.bottomView.getVisibility());
    }

    @Test
    public void mentionsOfMeAreJumpedToSearchOpensAndSettingsClearOrLeave() {
        // Message 42 is named in the conversation's atMsgIdList, so opening the conversation shows
        // the @-me button and records that message's list position, 1.
        MessageObj mention = received(GROUP, 20003, 10002, "{\"type\":1,\"text\":\"@追风骑士 看这里\"}");
        mention.id = 42;
        mention.myRoleId = 20001L;
        MessageDao.save(mention);
        MessageConversation group = JsonUtil.fromJson("{\"roleId\":20001,\"channelId\":\"" + GROUP + "\",\"type\":2,"
                + "\"name\":\"周末骑行群\",\"isMentioned\":true,\"atMsgIdList\":\"42\"}", MessageConversation.class);
        ConversationDao.save(group);
        ChatActivity activity = open(conversationIntent(group, 2));

        View atMe = activity.findViewById(R.id.ivAtMe);
        assertEquals(View.VISIBLE, atMe.getVisibility());
        assertEquals(Collections.singletonList(1), activity.atPositions);
        // Tapping the button uses up the pending positions and hides the button.
        atMe.performClick();
        assertTrue(activity.atPositions.isEmpty());
        assertEquals(View.GONE, atMe.getVisibility());

        // Search opens ChatRecordSearchActivity for this channel.
        activity.findViewById(R.id.tvSearchMsg).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRecordSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(GROUP, search.getStringExtra("channel_id"));

        // The settings screen's result decides the outcome: isClearMsgs empties the list, and
        // isQuitGroup finishes the screen and deletes the stored conversation.
        activity.onNavigationRightClick();
        answer(activity, GroupChatSettingActivity.class, new Intent().putExtra("isClearMsgs", true));
        assertEquals(0, activity.messages.size());
        activity.onNavigationRightClick();
        answer(activity, GroupChatSettingActivity.class, new Intent().putExtra("isQuitGroup", true));
        assertTrue(activity.isFinishing());
        assertNull(ConversationDao.findConversation(20001, GROUP));
    }

    @Test
    public void inAnotherWorldTheMentionShowsAndTravelsToThatWorldsRole() {
        // Role 20002 is a second role of user 10001; the channel and the conversation are stored
        // under it, so this chat belongs to another world than the current role's.
        String channel = ChatActivity.buildP2pChannelId(10004, 20005, 10001, 20002);
        MessageObj card = received(channel, 20005, 10004, "{\"type\":6,\"rid\":20005,\"userNickname\":\"马拉松\"}");
        card.myRoleId = 20002L;
        MessageDao.save(card);
        MessageConversation running = conversation(channel, 1, 20002, "马拉松", "");
        ConversationDao.save(running);
        ChatActivity activity = open(conversationIntent(running, 1));
        assertTrue(activity.isOtherWorld());

        // Sends go out as role 20002, the conversation's role.
        send(activity, "早上好");
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 1);
        assertEquals(20002, serverMessages().get(0).getAsJsonObject("content").getAsJsonObject("sender").get("roleID").getAsLong());
        // Tapping the card message shows a prompt to switch to the world of that role, named 跑步.
        row(activity, 0).findViewById(R.id.layoutContentBody).performClick();
        assertEquals("查看详情请穿越到\"跑步\"世界",
                ((TextView) activity.findViewById(R.id.tvOtherWorldMention)).getText().toString());
        activity.findViewById(R.id.llOtherWorldMention).performClick();
        // Moving the clock half a second lets the delayed work posted by the tap run: the role
        // switch and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(20002, ColorfulApplication.getCurrentRole().getId().longValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStoresTheDraftAndBroadcastsTheUnreadCount() {
        // The receiver sits on the LocalBroadcastManager that TestColorfulApplication resets for
        // each test, so it hears only this test's broadcasts.
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("channel_id"));
            }
        }, new IntentFilter("im.varicom.colorful.fragment.MessageFragment.MSG_UNREAD_COUNT_ACTION"));
        Contact contact = new Contact();
        contact.setId(20003L);
        contact.setUserId(10002L);
        // Built directly instead of through open, so the test can step the controller through
        // pause, stop and destroy.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("from", 1).putExtra("type", 1).putExtra("contact", contact)).setup();
        controller.get().inputEdit.setText("回头再说");

        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Idling delivers the broadcasts queued while leaving. Exactly one names the P2P channel,
        // and the unsent input becomes the stored draft.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(P2P), heard);
        assertEquals("回头再说", ConversationDao.findConversation(20001, P2P).getDraft());
    }

    @Test
    public void eachSendResultCodeEndsAsTheServerMeant() {
        ChatActivity blocked = contactChat(20004, 10003, "单车老王");
        send(blocked, "在吗");
        TestColorfulApplication.awaitMainThread(() -> "消息已被对方拒收".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal by the peer shows a toast and the failure icon.
        assertTrue(blocked.messages.get(0).content.body.isShowFailureIcon);

        // A club chat (from 4, type 3) whose send is refused asks in a ConfirmDialog whether to
        // resend.
        ChatActivity notMember = open(new Intent().putExtra("from", 4).putExtra("type", 3)
                .putExtra("club_json", "{\"id\":302,\"name\":\"城市夜跑团\",\"logo\":\"\"}"));
        send(notMember, "加我");
        TestColorfulApplication.awaitMainThread(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        assertEquals("消息被拒绝，重发该消息？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());

        ChatActivity noGroup = groupChat("CHANNEL_GROUP_404");
        send(noGroup, "有人吗");
        TestColorfulApplication.awaitMainThread(() -> ShadowToast.showedToast("频道不存在"));

        // With sessions expired, the send clears the stored token. None of this test's sends end
        // up in the backend's message list.
        TestColorfulApplication.backend().expireSessions();
        send(noGroup, "还在吗");
        TestColorfulApplication.awaitMainThread(() -> ColorfulApplication.getToken() == null);
        assertEquals(3, noGroup.messages.size());
        assertEquals(0, serverMessages().size());
    }

    @Test
    public void theTimeShowsOnTheFirstMessageAndAfterAGapOfMoreThanThreeMinutes() {
        // A message shows its time when it is the first, or when it comes more than 180000 ms
        // after the previous one; this is judged when the message is sent.
        ChatActivity activity = contactChat(20003, 10002, "山道飞轮");
        send(activity, "一");
        send(activity, "二");
        // Moving message 1 back 180001 ms makes message 2 at least that much later, so message 2
        // shows the time. Moving message 2 back 179000 ms leaves message 3 only 179000 ms plus a
        // few ms later, so message 3 does not.
        activity.messages.get(1).date -= 180001;
        send(activity, "三");
        activity.messages.get(2).date -= 179000;
        send(activity, "四");

        assertTrue(activity.messages.get(0).content.body.isShowSendTime);
        assertFalse(activity.messages.get(1).content.body.isShowSendTime);
        assertTrue(activity.messages.get(2).content.body.isShowSendTime);
        assertFalse(activity.messages.get(3).content.body.isShowSendTime);
        // All four still reach the server despite the shifted local dates.
        TestColorfulApplication.awaitMainThread(() -> serverMessages().size() == 4);
    }

    // ---- helpers

    static ChatActivity contactChat(long roleId, long uid, String name) {
        // Opens a one-to-one chat with the Contact under contact, from 1 and type 1.
        Contact contact = new Contact();
        contact.setId(roleId);
        contact.setUserId(uid);
        contact.setNickename(name);
        return open(new Intent().putExtra("from", 1).putExtra("type", 1).putExtra("contact", contact));
    }

    static ChatActivity open(Intent intent) {
        // setup takes the activity through create, start and resume; the wait then lasts until the
        // initial load hides the progress bar.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestColorfulApplication.awaitMainThread(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    static void send(ChatActivity activity, String text) {
        // Goes through the send button, so the screen's own blank check and chunking run.
        activity.inputEdit.setText(text);
        activity.findViewById(R.id.send_iv).performClick();
    }

    static List<JsonObject> serverMessages() {
        return TestColorfulApplication.backend().getMessages();
    }

    static Button dialogButton(String text) {
        // Searches the newest dialog's whole view tree, so it finds buttons of ConfirmDialog and
        // of ListMenuDialog alike.
        return button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search for a Button whose text equals the given text; it returns the first one
     * found in child order, or null.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        // The instanceof test in the condition skips the loop for views that have no children to
        // walk.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The item of the long-press menu of the message at the position. */
    static Button menuItem(ChatActivity activity, int position, String text) {
        // The long-press menu opens as a dialog, so its item is found among the latest dialog's
        // buttons.
        row(activity, position).findViewById(R.id.tv_chatcontent).performLongClick();
        return dialogButton(text);
    }

    static View row(ChatActivity activity, int position) {
        // Asks the adapter for the row with no view to reuse, so it works whether or not the
        // ListView has laid that row out.
        return activity.adapter.getView(position, null, activity.listView);
    }

    /** Hands the screen that the chat started last its answer. */
    static void answer(ChatActivity activity, Class<?> screen, Intent data) {
        // Fails if the last screen started for result is not the expected one; otherwise that
        // start's own request code routes the answer in onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, data);
    }

    static void forward(ChatActivity activity, Intent target) {
        // The forward picker's answer carries the obj extra that the chat put into its start
        // intent, plus the target the test chose.
        menuItem(activity, 0, "转发").performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK,
                target.putExtra("obj", started.intent.getStringExtra("obj")));
    }

    static ChatActivity groupChat() {
        return groupChat(GROUP);
    }

    static ChatActivity groupChat(String channelId) {
        // Opens a group chat from a group-create result (from 3, type 2) named 周末骑行群.
        MessageGroupCreateResult group = new MessageGroupCreateResult();
        group.id = channelId;
        group.channel_name = "周末骑行群";
        return open(new Intent().putExtra("from", 3).putExtra("type", 2).putExtra("obj", group));
    }

    static MessageConversation conversation(String channelId, int type, long roleId, String name, String avatar) {
        MessageConversation conversation = new MessageConversation();
        conversation.setChannelId(channelId);
        conversation.setType(type);
        conversation.setRoleId(roleId);
        conversation.setName(name);
        conversation.setAvatar(avatar);
        return conversation;
    }

    static Intent conversationIntent(MessageConversation conversation, int type) {
        // Opens a stored conversation: from 2, its type, and the conversation as JSON under obj.
        return new Intent().putExtra("from", 2).putExtra("type", type).putExtra("obj", JsonUtil.toJson(conversation));
    }

    /** A message that the role sent, as this device keeps it once received. */
    static MessageObj received(String channelId, long roleId, long uid, String body) {
        // tempID and date both take the current time; isSendingSuccess is set so the message
        // counts as delivered.
        long now = System.currentTimeMillis();
        MessageObj msg = JsonUtil.fromJson("{\"scope\":1,\"date\":" + now + ",\"content\":{\"tempID\":" + now
                + ",\"cid\":\"" + channelId + "\",\"sender\":{\"uid\":" + uid + ",\"roleID\":" + roleId + "},\"body\":"
                + body + "}}", MessageObj.class);
        msg.content.body.isSendingSuccess = true;
        return msg;
    }

    /** The account signs in and its role sends the message body into the channel. */
    static void sendAs(String account, long roleId, String channelId, int scope, String body) {
        try {
            ApiClient client = ColorfulApplication.getApiClient();
            // Signs in a second account and posts straight to msg/send, so the backend delivers
            // the message to this device as from someone else.
            SignInStandIn.Session session = SignInStandIn.signIn(client, account);
            String nickname = null;
            for (UserRole role : session.roles) {
                // Keeps the nickname of the role with the given id; if no role matches, it stays
                // null and goes into the JSON as the text null.
                nickname = role.getId() == roleId ? role.getNickname() : nickname;
            }
            String msg = "{\"scope\":" + scope + ",\"content\":{\"tempID\":" + System.currentTimeMillis() + ",\"cid\":\""
                    + channelId + "\",\"sender\":{\"uid\":" + session.uid + ",\"roleID\":" + roleId
                    + ",\"nick_name\":\"" + nickname + "\"},\"body\":" + body + "}}";
            Map<String, String> params = new HashMap<>();
            params.put("token", session.token);
            params.put("msg", msg);
            client.post("msg/send", params);
        } catch (ApiException e) {
            // An API failure fails the test.
            throw new AssertionError(e);
        }
    }

    static String upload(byte[] bytes) throws Exception {
        // Uploads through the app's own HttpClient and returns the URL the backend gives for the
        // bytes.
        File file = write(File.createTempFile("voice", ".amr"), bytes);
        return HttpClient.uploadFile(file, 2);
    }

    static JsonObject serverBody(int index) {
        return serverMessages().get(index).getAsJsonObject("content").getAsJsonObject("body");
    }

    static String serverText(int index) {
        return serverBody(index).get("text").getAsString();
    }

    static boolean playing(View voice) {
        // A voice row counts as playing while its image is an AnimationDrawable.
        return ((ImageView) voice.findViewById(R.id.voice_ivImg)).getDrawable() instanceof AnimationDrawable;
    }

    static MotionEvent event(int action, float y) {
        // A touch at x 0 and the given y, with both times 0; a negative y is used for moving up.
        return MotionEvent.obtain(0, 0, action, 0, y, 0);
    }

    static File write(File file, byte[] bytes) throws IOException {
        // Creates missing parent folders first, such as the voice directory.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    static String repeat(char c, int count) {
        // Builds the long runs of one character that the chunking tests use.
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /** The microphone at a level that the test sets. */
    @Implements(MediaRecorder.class)
    public static class LoudMediaRecorder extends ShadowMediaRecorder {

        /**
         * Static because Robolectric creates the shadow instance, so the test sets the level here
         * before pressing.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }
}
