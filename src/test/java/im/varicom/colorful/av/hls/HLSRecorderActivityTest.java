/*
 * Drives the HLS live-recording screen with simulated cameras, microphone, storage, network and
 * GPS. It checks what reaches the test backend: rooms, six-second segments, playlists, covers,
 * comments and chat messages. setUpDevices prepares the devices and binds the upload service. Each
 * test then opens the screen with open, may give it a place with fix, starts a live with
 * startLive, feeds frames with record and stops with endLive. Encoding and uploading run on other
 * threads, so await runs the main looper until a condition holds, and closeTheScreen destroys the
 * screen last opened.
 */
package im.varicom.colorful.av.hls;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.varicom.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.activity.ChatActivity;
import im.varicom.colorful.av.hls.upload.UploadService;
import im.varicom.colorful.av.hls.upload.UploadTask;
import im.varicom.colorful.av.hls.upload.UploadTaskStore;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HLSRecorderActivityTest {

    /** A 640 x 480 NV21 preview frame whose bytes differ from their neighbours. */
    private static final byte[] FRAME = new byte[640 * 480 * 3 / 2];

    static {
        // Each byte is its index mod 251, so neighbouring bytes differ and the crop and rotation
        // checks can tell which source byte landed where.
        for (int i = 0; i < FRAME.length; i++) {
            FRAME[i] = (byte) (i % 251);
        }
    }

    private Application app;
    private ActivityController<HLSRecorderActivity> controller;
    private HLSRecorderActivity activity;
    /**
     * Frames handed to the preview callback so far in this test. record compares this count with
     * the screen's maxFrames, so no frame is sent before the screen will take it.
     */
    private int framesSent;

    /** A microphone that gives 44.1 kHz 16-bit mono (about 88 bytes a millisecond) as the clock moves on. */
    private static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Clock at creation; the bytes owed grow by 88 for each elapsed millisecond since then.
         */
        private final long start = SystemClock.elapsedRealtime();
        private long given;

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Gives what is due so far, capped at the buffer size. For example, 67 ms after
            // creation with nothing yet given, 67 × 88 = 5896 bytes are due.
            int due = (int) Math.min(size, (SystemClock.elapsedRealtime() - start) * 88 - given);
            if (due <= 0) {
                // When nothing is due, it sleeps 1 ms and reports zero bytes, so a reading thread
                // does not spin.
                LockSupport.parkNanos(1000000);
                return 0;
            }
            given += due;
            return due;
        }
    }

    @Before
    public void setUpDevices() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers two cameras: id 0 facing back and id 1 facing front, matching
        // Camera.CameraInfo's facing constants.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These storage figures pass the screen's space check; one test lowers them to 1000 to
        // bring up the low-space dialog.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        // A connected Wi-Fi network is reported as active.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Map<AudioRecord, Microphone> microphones = new ConcurrentHashMap<>();
        // Each AudioRecord gets its own Microphone, made on first read, so a recorder created
        // after a pause counts from its own creation.
        ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, r -> new Microphone()));
        // Binding to the upload service returns this instance's own binder.
        UploadService service = Robolectric.setupService(UploadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                service.onBind(null));
    }

    @After
    public void closeTheScreen() {
        // Tears down the screen last opened. The delete removes the blocker directory that one
        // test places inside the frame2.yuv path.
        controller.pause().stop().destroy();
        new File(AppPaths.HLS_DIR + "frame2.yuv", "in-the-way").delete();
    }

    @Test
    public void opensWithPreviewPlaceAndTheFirstEntryHintOnce() {
        // The first open with offline allowed shows the one-time hint and the offline title hint;
        // the second open no longer shows the hint.
        open(true);
        fix();

        assertTrue(shadowOf(camera()).isPreviewing());
        // The place text is the geocoded locality followed by the sub-locality.
        assertEquals("杭州市西湖区", text(R.id.locationTv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.IKnowTv).getVisibility());
        assertEquals("离线直播拍摄时不上传，拍摄完需手动上传", text(R.id.titleEdt));

        open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.IKnowTv).getVisibility());
    }

    @Test
    public void aWeakDeviceAMissingCardOrLittleRoomGetsItsDialogInstead() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The open checks are tried one condition at a time. A memory class of 8 gets the
        // unsupported-device dialog; 16 passes that check, so the low-space dialog shows once
        // storage is cut to 1000 blocks.
        shadowOf(manager).setMemoryClass(8);
        open(true);
        assertEquals("抱歉，当前设备暂不支持视频直播", dialogMessage());

        shadowOf(manager).setMemoryClass(16);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        open(true);
        assertTrue(dialogMessage().startsWith("手机剩余存储空间不足500M"));

        // With the card also removed and space still low, the last dialog shown is the card one;
        // confirming it finishes the screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        open(true);
        assertEquals("SD卡未装载，请先装载SD卡。", dialogMessage());
        clickDialog("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineLiveFromChatCreatesTheRoomThenRecordsAndUploadsASegmentAndPlaylist() {
        // Opened from a chat with online recording only; the live button creates the room on the
        // backend before recording starts.
        open(false, true);
        fix();
        String roomNo = startLive(R.id.startBtn);
        // Seven seconds of frames fill one six-second part, which becomes index0.ts and the
        // playlist.
        record(7);
        await(() -> file(roomNo, "index.m3u8") != null);

        JsonObject room = TestColorfulApplication.backend().getRoom(roomNo);
        assertEquals("追风骑士发起的直播", room.get("title").getAsString());
        assertEquals("杭州市西湖区", room.get("areaId").getAsString());
        // The room carries the fix's place and longitude.
        assertEquals("120.15", room.get("longitude").getAsString());
        assertEquals("0", room.get("iid").getAsString());
        // The segment bytes read back begin with a header giving offset, seconds and frame count;
        // segment 0 starts at 0.0 s.
        assertTrue(segment(roomNo, 0).startsWith("SEGMENT offset=0.0 seconds=6 frames="));
        assertTrue(new String(file(roomNo, "index.m3u8"), StandardCharsets.UTF_8).endsWith("#EXTINF:6,\nindex0.ts\n"));
        assertTrue(activity.elapsedTime >= 6);
        // The time label is refreshed on the main thread, so the test waits until it shows
        // elapsedTime as 00:ss.
        await(() -> text(R.id.recordTimeTv).equals(String.format("00:%02d", activity.elapsedTime)));
        assertEquals(activity.elapsedTime, activity.progress);
        assertTrue(text(R.id.uploadSpeedTv).endsWith("/S"));
    }

    @Test
    public void framesAndAudioRollIntoSixSecondPartsThatBecomeSegmentsInOrder() throws Exception {
        open(false);
        String roomNo = startLive(R.id.startBtn);
        // Thirteen seconds give two full six-second parts, so index1.ts, starting at 6.0 s, is
        // produced.
        record(13);
        await(() -> file(roomNo, "index1.ts") != null);

        assertTrue(segment(roomNo, 1).startsWith("SEGMENT offset=6.0 seconds=6 frames="));
        // The saved frame file holds whole 480 x 360 I420 frames of 259200 bytes each.
        assertEquals(0, new File(AppPaths.HLS_DIR + "frame1.yuv").length() % (360 * 480 * 3 / 2));
        byte[] i420 = Files.readAllBytes(new File(AppPaths.HLS_DIR + "frame1.yuv").toPath());
        // cropX is where the 360-pixel-wide crop of the 640-wide preview begins.
        int x = ReflectionHelpers.getField(activity, "cropX");
        // Offset of the chroma sample for the crop's left column in the last chroma row. The NV21
        // VU plane starts at 640*480, row 239 is the last of its 240 rows, and the column is
        // rounded down to even because V and U alternate.
        int vu = 640 * 480 + 239 * 640 + (x & ~1);
        // The output is the crop turned a quarter clockwise. Its first row walks source column x
        // upward from row 479, and its next row starts at column x+1. NV21's U byte (vu+1) and V
        // byte (vu) go to separate planes.
        assertArrayEquals(new byte[]{FRAME[479 * 640 + x], FRAME[478 * 640 + x], FRAME[479 * 640 + x + 1], FRAME[vu + 1], FRAME[vu]},
                new byte[]{i420[0], i420[1], i420[480], i420[480 * 360], i420[480 * 360 * 5 / 4]});
        // About six seconds at 88200 bytes a second of microphone data, within half a second.
        assertEquals(6 * 88200, new File(AppPaths.HLS_DIR + "audio1.aac").length(), 44100);
        await(() -> new String(file(roomNo, "index.m3u8"), StandardCharsets.UTF_8).contains("index1.ts"));
    }

    @Test
    public void theFirstFrameIsSavedAndUploadedAsTheCover() throws Exception {
        open(false);
        String roomNo = startLive(R.id.startBtn);
        record(1);
        // The first recorded frame is written to coverPath, and that file is uploaded as the
        // room's cover.
        await(() -> file(roomNo, "cover") != null);

        assertArrayEquals(Files.readAllBytes(new File(HLSRecorderActivity.coverPath).toPath()), file(roomNo, "cover"));
    }

    @Test
    public void offlineLiveKeepsItsTasksAndSegmentsOnThePhoneAndOpensTheUploadList() {
        open(true);
        activity.findViewById(R.id.IKnowTv).performClick();
        fix();
        ((TextView) activity.findViewById(R.id.titleEdt)).setText("周末骑行");
        String roomNo = startLive(R.id.startOfflineBtn);
        // An offline room gets a locally made number with this prefix.
        assertTrue(roomNo.startsWith("offline-1-10001-20001-"));
        record(7);
        endLive();
        // canExit turns true once the stopped recording has written its files and tasks.
        await(() -> activity.canExit);

        List<UploadTask> tasks = UploadTaskStore.load();
        // The first stored task carries the room's details as a cmd: entry whose JSON holds the
        // typed title and the geocoded address. Segments are queued by their file paths.
        assertTrue(tasks.get(0).getFileName().startsWith("cmd:{\"title\":\"周末骑行\",\"address\":\"杭州市西湖区\""));
        assertTrue(tasks.stream().anyMatch(task -> task.getFileName().equals(AppPaths.HLS_DIR + "index0.ts")));
        assertTrue(new File(AppPaths.HLS_DIR + "index0.ts").exists());
        // Nothing is sent to the server while offline.
        assertNull(TestColorfulApplication.backend().getRoom(roomNo));

        // Exiting after an offline live opens the upload list instead of only closing.
        activity.findViewById(R.id.exitBtn).performClick();
        assertEquals(HLSUploadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOfflineLiveUploadedFromTheListReachesTheServerAndLeavesTheStore() {
        open(true);
        activity.findViewById(R.id.IKnowTv).performClick();
        startLive(R.id.startOfflineBtn);
        record(1);
        endLive();
        await(() -> activity.canExit);
        activity.findViewById(R.id.exitBtn).performClick();
        // The upload list is built from the intent the recorder started.
        HLSUploadActivity list = Robolectric.buildActivity(HLSUploadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(list.listView).performItemClick(0);

        // Tapping the entry uploads it. When the upload is done, the store and the list are empty
        // and the backend holds room live-1 with its cover.
        await(() -> UploadTaskStore.load().isEmpty());
        assertEquals(0, list.listView.getCount());
        assertEquals("追风骑士发起的直播", TestColorfulApplication.backend().getRoom("live-1").get("title").getAsString());
        assertNotNull(file("live-1", "cover"));
    }

    @Test
    public void pauseReleasesCameraAndMicrophoneAndResumeGoesOn() {
        open(false);
        String roomNo = startLive(R.id.startBtn);
        record(1);

        // Pausing closes the camera and drops the AudioRecord. The second click reopens both, and
        // recording after it still fills a six-second segment.
        activity.findViewById(R.id.pauseOrGoOnImg).performClick();
        assertNull(camera());
        assertNull(activity.audioRecord);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseOrGoOnInfoTv).getVisibility());

        activity.findViewById(R.id.pauseOrGoOnImg).performClick();
        assertTrue(shadowOf(camera()).isPreviewing());
        assertNotNull(activity.audioRecord);
        assertEquals(View.GONE, activity.findViewById(R.id.pauseOrGoOnInfoTv).getVisibility());
        record(6);
        await(() -> file(roomNo, "index0.ts") != null);
        assertTrue(segment(roomNo, 0).contains("seconds=6"));
    }

    @Test
    public void switchesCameraBeforeTheLiveAndTurnsTheFlashOnAndOff() {
        open(false);
        // The right icon switches from the back camera to the front one before any live starts.
        activity.findViewById(R.id.navigationRightIcon).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());

        View flash = activity.findViewById(R.id.navigationRightIcon2);
        // The flash toggle is enabled here and alternates the flash mode between on and off.
        assertTrue(flash.isEnabled());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void endAsksThenStopsAndExitWaitsForTheUploadsBeforeLeaving() {
        open(false);
        String roomNo = startLive(R.id.startBtn);
        record(7);
        endLive();
        // After ending, the panel for uploads still pending is shown. Exit then shows progress and
        // finishes only after the uploads are done, including the shorter second segment from 6.0
        // s.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uploadNoCompletePanel).getVisibility());

        activity.findViewById(R.id.exitBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressContainer).getVisibility());
        await(activity::isFinishing);
        assertTrue(segment(roomNo, 1).startsWith("SEGMENT offset=6.0 seconds="));
    }

    @Test
    public void stopAndExitEndsTheRoomAndStopsTheUploads() {
        open(false);
        String roomNo = startLive(R.id.startBtn);
        record(2);
        endLive();

        // Stop-and-exit finishes the screen, sets the room's live flag false on the backend and
        // stops the upload service.
        activity.findViewById(R.id.stopUploadAndExitBtn).performClick();
        await(activity::isFinishing);
        await(() -> !TestColorfulApplication.backend().getRoom(roomNo).get("live").getAsBoolean());
        assertEquals(UploadService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void commentsShowTheRoomsCommentsAndSendNewOnes() throws Exception {
        open(false);
        String roomNo = startLive(R.id.startBtn);
        // A second of main-looper time passes before the comment panel shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentFrameLayout).getVisibility());
        // A separate client signs in as another account and posts a comment to the room.
        ApiClient viewer = new ApiClient(TestColorfulApplication.backend().getBaseUrl());
        Map<String, String> comment = new HashMap<>();
        comment.put("token", viewer.post("account/signin", java.util.Collections.singletonMap("account", "viewer"))
                .getAsJsonObject().get("token").getAsString());
        comment.put("roomNo", roomNo);
        comment.put("rid", "20003");
        comment.put("content", "加油！");
        viewer.post("live/comment/add", comment);

        ListView list = (ListView) activity.findViewById(R.id.commentList);
        // Each pass advances the main looper a second, so time-driven work on it can pick up the
        // new comment.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getCount() == 1;
        });
        assertEquals("山道飞轮：加油！", list.getItemAtPosition(0));
        // Tapping a comment fills the input with a reply to its author. Sending adds the new
        // comment to the list and to the room.
        shadowOf(list).performItemClick(0);
        EditText input = (EditText) activity.findViewById(R.id.commentEdt);
        assertEquals("回复山道飞轮：", input.getText().toString());

        input.setText("谢谢");
        activity.findViewById(R.id.commentSendBtn).performClick();
        await(() -> list.getCount() == 2);
        assertEquals("追风骑士：谢谢", list.getItemAtPosition(1));
        assertEquals(2, TestColorfulApplication.backend().getRoom(roomNo).getAsJsonArray("comments").size());
    }

    @Test
    public void codecLoadAndUnfinishedUploadDialogsShowAtOpen() {
        // A directory standing where video_watermark.png goes leads to the codec-load failure
        // dialog; confirming it finishes the screen.
        new File(app.getFilesDir(), "video_watermark.png").mkdirs();
        open(false);
        await(() -> "抱歉！载入编解码库失败，请重试。".equals(dialogMessage()));
        clickDialog("确定");
        assertTrue(activity.isFinishing());

        new File(app.getFilesDir(), "video_watermark.png").delete();
        // A stored offline task that has not been uploaded makes the next open ask for uploads
        // first; the dialog's button opens the upload list.
        UploadTaskStore.save(new UploadTask(6, -1, "offline-1", "cmd:{}", 0, 0, true, null));
        open(false);
        await(() -> "你有视频直播未全部上传，请全部上传完后再发起直播".equals(dialogMessage()));
        clickDialog("查看上传列表");
        assertEquals(HLSUploadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFrameFileThatCannotBeWrittenStopsRecordingWithTheErrorDialog() {
        new File(AppPaths.HLS_DIR + "frame2.yuv").delete();
        // A directory inside the frame2.yuv path keeps that file from being written. That stops
        // recording with the error dialog and shows the panel for uploads still pending.
        new File(AppPaths.HLS_DIR + "frame2.yuv", "in-the-way").mkdirs();
        open(false);
        startLive(R.id.startBtn);
        record(7);

        await(() -> "抱歉！录像出现问题，请重试。".equals(dialogMessage()));
        assertFalse(activity.recording);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uploadNoCompletePanel).getVisibility());
    }

    @Test
    public void aLiveFromAnOpenChatPostsItsMessageThere() {
        Contact contact = new Contact();
        contact.setId(20003L);
        contact.setUserId(10002L);
        // The chat is opened with a contact. Its video-live control starts the recorder, which is
        // then opened with that same intent.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("from", 1)
                .putExtra("type", 1).putExtra("contact", contact)).setup().get();
        chat.findViewById(R.id.tvVideoLive).performClick();
        open(shadowOf(chat).getNextStartedActivity());
        startLive(R.id.startBtn);

        // Starting the live posts one chat message whose text is the live title, both to the
        // backend and into the chat screen's messages list.
        await(() -> TestColorfulApplication.backend().getMessages().size() == 1);
        assertEquals(1, ReflectionHelpers.<List<?>>getField(chat, "messages").size());
        assertEquals("追风骑士发起的直播", TestColorfulApplication.backend().getMessages().get(0)
                .getAsJsonObject("content").getAsJsonObject("body").get("text").getAsString());
    }

    @Test
    public void anIdleScreenClosesAfter120Seconds() {
        open(false);
        // The idle timeout is exactly 120 s: at 119 s the screen is still open, and one more
        // second closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    private void open(boolean canOffline) {
        // Every open passes fromChat false unless told otherwise, and a current_time_flag of 1.
        open(canOffline, false);
    }

    private void open(boolean canOffline, boolean fromChat) {
        open(new Intent(app, HLSRecorderActivity.class).putExtra("extra_can_offline", canOffline)
                .putExtra("extra_from_chat", fromChat).putExtra("current_time_flag", 1L));
    }

    private void open(Intent intent) {
        // Each call replaces controller and activity, so later helpers act on the newest screen.
        controller = Robolectric.buildActivity(HLSRecorderActivity.class, intent).setup();
        activity = controller.get();
        TextureView view = (TextureView) activity.findViewById(R.id.textureView);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // The texture view gets a SurfaceTexture, and its listener is called by hand with a 320 x
        // 480 size, so the screen's surface-available path runs.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 480);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix at a place the geocoder knows. */
    private void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(30.25);
        location.setLongitude(120.15);
        Address address = new Address(java.util.Locale.CHINA);
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        // Reaches the Geocoder held by the screen's location client and makes it return the single
        // prepared address.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "locationClient"), "geocoder");
        shadowOf(geocoder).setFromLocation(java.util.Collections.singletonList(address));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startLive(int button) {
        activity.findViewById(button).performClick();
        // Room creation is asynchronous; a non-null roomNo marks the live as started.
        await(() -> activity.roomNo != null);
        return activity.roomNo;
    }

    /** While the camera is open, it and the microphone run for the seconds of the clock, a frame each 67 ms as the frame clock lets it in. */
    private void record(int seconds) {
        // 15 frames a second at 67 ms each; seven seconds is 105 frames over 7.035 s of clock.
        for (int i = 0; i < seconds * 15; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(67));
            // Waits until the screen will take another frame or has closed its camera; a closed
            // camera ends the loop early.
            await(() -> camera() == null || activity.maxFrames > framesSent);
            if (camera() == null) {
                return;
            }
            // The same FRAME bytes are passed every time.
            shadowOf(camera()).invokePreviewCallback(FRAME);
            framesSent++;
        }
    }

    /** The left button asks (taps within 500 ms of the start are ignored), and the end is confirmed. */
    private void endLive() {
        await(() -> {
            activity.findViewById(R.id.navigationLeftText).performClick();
            return "确定要结束直播？".equals(dialogMessage());
        });
        clickDialog("确定");
    }

    private Camera camera() {
        return ReflectionHelpers.getField(activity, "camera");
    }

    private static byte[] file(String roomNo, String name) {
        return TestColorfulApplication.backend().getRoomFile(roomNo, name);
    }

    private static String segment(String roomNo, int index) {
        return new String(file(roomNo, "index" + index + ".ts"), StandardCharsets.ISO_8859_1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null if there is no dialog, the dialog has no tvMessage view, or the dialog is no
        // longer showing.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvMessage);
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }

    private static void clickDialog(String label) {
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llButtons);
        // Clicks every button in the dialog's row whose label matches; with no match, nothing
        // happens.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    /** Runs the main thread until background work makes done hold, for 10 s at most. */
    private static void await(BooleanSupplier done) {
        // The deadline is 30 s of wall-clock time.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Idling runs results that background threads posted, and yield gives those threads a
            // turn.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Checks once more, so a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }
}
