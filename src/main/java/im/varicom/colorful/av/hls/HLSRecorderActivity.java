/*
 * Drives a live or offline video broadcast screen. It opens the camera on a TextureView, crops and
 * rotates each NV21 preview frame into an I420 buffer, and queues the buffers in frameQueue;
 * microphone buffers go into audioDataQueue. writeVideoFrame and onAudioBuffer append the queued
 * data to numbered raw frame and audio files. Each time rollFrameFile is raised, they close the
 * current pair and publish it to framePartsQueue and audioFilePathsQueue, so both queues stay in
 * step through segmentCount. A room must exist, from a server request or a locally stored offline
 * task, before startLive starts the capture threads, the frame scheduler and, online, the upload
 * service. The recording, paused and writeError flags, together with pauseLock, coordinate those
 * threads.
 */
package im.varicom.colorful.av.hls;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.device.capability.DeviceCapability;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.varicom.api.domain.Comment;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.CameraUtils;
import im.varicom.colorful.av.VideoRecordProgressBar;
import im.varicom.colorful.av.YuvConvertUtils;
import im.varicom.colorful.av.hls.request.CreateRoomParam;
import im.varicom.colorful.av.hls.request.CreateRoomRequest;
import im.varicom.colorful.av.hls.request.EndLiveParam;
import im.varicom.colorful.av.hls.request.EndLiveRequest;
import im.varicom.colorful.av.hls.upload.UploadListener;
import im.varicom.colorful.av.hls.upload.UploadService;
import im.varicom.colorful.av.hls.upload.UploadTask;
import im.varicom.colorful.av.hls.upload.UploadTaskStore;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.fragment.CommentEditFragment;
import im.varicom.colorful.fragment.CommentEventListener;
import im.varicom.colorful.fragment.CommentListener;
import im.varicom.colorful.fragment.VideoCommentFragment;
import im.varicom.colorful.net.ConfigChecker;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.colorful.util.StorageUtils;
import im.varicom.colorful.widget.RatioTextureView;
import im.varicom.colorful.widget.dialog.ConfirmDialog;
import im.varicom.company.pcom320.R;
import im.varicom.transcode.TranscodeCommands;
import im.varicom.transcode.Transcoder;
import im.varicom.transcode.exception.TranscodeException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class HLSRecorderActivity extends NavigationActivity implements Camera.PreviewCallback, TextureView.SurfaceTextureListener, View.OnClickListener, BDLocationListener, LiveEventListener, UploadListener, CommentListener, CommentEventListener {

    private static final String TAG_VIDEO_COMMENT_FRAGMENT = "VideoCommentFragment";

    private static final String TAG_COMMENT_EDIT_FRAGMENT = "CommentEditFragment";

    /**
     * Delay, 120000 ms (two minutes), of message 1 that onResume posts to timeoutHandler while the
     * live has not started; startLive and onStop remove it.
     */
    private static final long NO_PROGRESS_DURATION_LIMIT = 120000;

    String watermarkPath;

    String liveTitle;

    String pendingTitle;

    boolean fromChat;

    /**
     * When set, the next writeVideoFrame call closes the current frame file as a finished part,
     * opens the next one and clears the flag again.
     */
    boolean rollFrameFile;

    /**
     * Counts frame parts closed by writeVideoFrame; onAudioBuffer compares it with
     * lastSegmentCount so the audio file rolls over soon after each video roll.
     */
    private int segmentCount;

    /**
     * Number in the current frame file name; initVideoBuffers sets it to 1 and writeVideoFrame
     * adds one per closed part.
     */
    int framePartIndex;

    private int lastSegmentCount;

    private File currentFrameFile;

    private FileOutputStream frameOutputStream;

    /**
     * Set by any failed file open or write; onPreviewFrame then stops queuing frames, and
     * startAudio and initVideoBuffers do nothing until startLive clears it.
     */
    boolean writeError;

    boolean recording;

    Transcoder transcoder;

    private RatioTextureView textureView;

    private Camera camera;

    VideoRecordProgressBar progressBar;

    TextView recordTimeText;

    /**
     * Pool of I420 buffers whose data is already on disk; onPreviewFrame takes from it before
     * allocating a new buffer.
     */
    private Vector<byte[]> recycledBuffers;

    /**
     * Total frames queued; it is never reset here, so its test against maxFrames caps the frames
     * per activity.
     */
    private int queuedFrames;

    /**
     * Set to frameRate * 3, which is 45 buffers (three seconds at 15 fps).
     */
    private int frameQueueCapacity;

    int elapsedTime;

    int segmentIndex;

    int frameCount;

    long elapsedMillis;

    private int previewWidth;

    private int previewHeight;

    /**
     * The crop rectangle is in landscape preview pixels; computeCropRect fills it, and
     * onPreviewFrame and saveCover both read it.
     */
    private int cropWidth;

    private int cropHeight;

    private int cropX;

    private int cropY;

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Cropped I420 frames from onPreviewFrame that wait for writeVideoFrame; stopRecording queues
     * a zero-length array behind the last real frame.
     */
    ArrayBlockingQueue<byte[]> frameQueue;

    private ScheduledExecutorService frameScheduler;

    EncodeThread encodeThread;

    private int frameRate;

    boolean pendingStart;

    boolean pendingStop;

    boolean liveRunning;

    private boolean liveStarted;

    /**
     * Set by onStop and cleared by the next openCamera call; while the live has started, that call
     * then returns without opening the camera.
     */
    private boolean wasStopped;

    UploadService uploadService;

    private ServiceConnection uploadConnection;

    boolean canExit;

    boolean paused;

    private boolean flashOn;

    String roomNo;

    /**
     * Created only on onCreate's passing device-check path; stopRecording and resumeLive lock it
     * to signal pauseCondition, so it must exist before either runs.
     */
    Lock pauseLock;

    Condition pauseCondition;

    private Button startButton;

    private Button startOfflineButton;

    boolean offline;

    private VideoCommentFragment commentFragment;

    private CommentEditFragment commentEditFragment;

    EditText titleEdit;

    private TextView locationText;

    private ImageView pauseOrGoOnImage;

    private TextView pauseOrGoOnInfoText;

    TextView uploadSpeedText;

    int progress;

    long lastSwitchTime;

    /**
     * Takes elapsedTime at the first stopRecording call that finds a zero value; later calls leave
     * it as it is.
     */
    int stopTime;

    /**
     * Holds elapsedTime when the current frame part began; writeVideoFrame subtracts it to get the
     * part's duration.
     */
    int partStartTime;

    int partIndex;

    /**
     * Frames counted when they are queued, not when they are written; writeVideoFrame copies and
     * resets it on each roll.
     */
    int framesInPart;

    private PowerManager.WakeLock wakeLock;

    private LocationClient locationClient;

    private BDLocation lastLocation;

    private long startTime;

    boolean stopRequested;

    long currentTimeFlag;

    private Dialog progressDialog;

    int maxFrames;

    int pendingCount;

    /**
     * Microphone buffers from onAudioRead, at most audioQueueCapacity (129) at a time; extra
     * buffers are dropped.
     */
    ArrayBlockingQueue<byte[]> audioDataQueue;

    private int audioQueueCapacity;

    /**
     * Finished frame parts; entry N pairs with entry N of audioFilePathsQueue, since both roll on
     * segmentCount.
     */
    ArrayBlockingQueue<FramePart> framePartsQueue;

    ArrayBlockingQueue<String> audioFilePathsQueue;

    Vector<Segment> segments;

    private File audioFile;

    FileOutputStream audioFileStream;

    BufferedOutputStream audioOutputStream;

    int audioFileIndex;

    AudioRecord audioRecord;

    AudioCapture audioCapture;

    /**
     * Twice AudioRecord's minimum buffer for 44100 Hz mono 16-bit PCM, set in onCreate and shared
     * by AudioRecord and AudioCapture.
     */
    int bufferSize;

    /**
     * Two NV21 buffers that the camera fills; they are kept across camera reopenings and given
     * again to each new camera.
     */
    private ArrayList<byte[]> callbackBuffers;

    String frameFilePath(int index) {
        // For example, frameFilePath(3) gives HLS_DIR + "frame3.yuv"; audioFilePath and
        // h264FilePath build names the same way.
        return AppPaths.HLS_DIR + "frame" + index + ".yuv";
    }

    private void openCamera(SurfaceTexture surfaceTexture, int w, int h, int cameraFacing) {
        // After onStop the first reopening only clears the flag; if the live has started, the
        // camera stays closed until resumeLive calls onResume again.
        if (wasStopped) {
            wasStopped = false;
            if (liveStarted) {
                return;
            }
        }

        try {
            // Rotating by 90 shows the landscape sensor image upright in the portrait view; any
            // exception here releases the camera and leaves the next step to the dialog listener.
            camera = Camera.open(cameraFacing);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setMessage("无法打开相机，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“拍照/录像”权限。");
            confirmDialog.addButton("确定", new CameraOpenErrorListener(this, confirmDialog));
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        // Prefers continuous video focus, then auto, then fixed; if none of these is supported,
        // the camera's default mode stays.
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        }
        // Everything below depends on the preview size that CameraUtils picks near 640x480: the
        // transform, the crop rectangle and the buffer sizes.
        Camera.Size previewSize = CameraUtils.getPreviewSize(640, 480, parameters);
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        parameters.setPreviewSize(previewWidth, previewHeight);

        LogUtils.debug("HLSRecorderActivity", "set preview size, width " + previewWidth + " height " + previewHeight);
        // Asks for an fps range near 30; the supported ranges and sizes are only logged.
        int[] fpsRange = CameraUtils.getPreviewFpsRange(30, parameters);
        parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        List<int[]> fpsRangeList = parameters.getSupportedPreviewFpsRange();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        for (int[] fpsArray : fpsRangeList) {
            LogUtils.debug("HLSRecorderActivity", "fpsRangeList: " + fpsArray[0] + " " + fpsArray[1]);
        }
        for (Camera.Size size : previewSizes) {
            LogUtils.debug("HLSRecorderActivity", "previewSizes: width" + size.width + " height " + size.height);
        }

        camera.setParameters(parameters);

        // Example: view 1080x1920 and preview 640x480 give (1080/480)*640/1920 = 0.75, so the
        // rotated 480x640 image, scaled to 1080 wide (1440 tall), keeps its aspect inside the
        // view.
        float ratio = ((float) w / previewHeight) * previewWidth / h;
        Matrix matrix = new Matrix();
        // Height in pixels of the status bar, navigation bar and progress bar that cover the top
        // of the preview; computeCropRect uses the same sum.
        float tr = ActivityUtil.getStatusBarHeight(this) + getResources().getDimension(R.dimen.navigation_bar_height) + getResources().getDimension(R.dimen.video_record_progress_bar_height);
        matrix.setScale(1, ratio, 0, 0);
        // Moves the image up by that height so the covered strip is hidden, matching the cropX
        // that computeCropRect skips.
        matrix.postTranslate(0, -tr);
        textureView.setTransform(matrix);

        // Must run after setPreviewSize so the crop uses the final preview dimensions.
        computeCropRect();

        initVideoBuffers();

        // Each NV21 buffer holds width*height*3/2 bytes, e.g. 640*480*3/2 = 460800; the camera
        // delivers frames only into buffers handed to it.
        if (callbackBuffers == null) {
            callbackBuffers = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                byte[] callbackBuffer = new byte[previewWidth * previewHeight * 3 / 2];
                callbackBuffers.add(callbackBuffer);
                camera.addCallbackBuffer(callbackBuffer);
            }
        } else {
            for (int i = 0; i < callbackBuffers.size(); i++) {
                camera.addCallbackBuffer(callbackBuffers.get(i));
            }
        }

        camera.setPreviewCallbackWithBuffer(this);
        try {
            // If the preview fails, the camera is released and a dialog is shown; the code below
            // still runs and re-enables the navigation icons.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setMessage("相机无法预览，可能是其他应用正在使用相机，请尝试清理应用后台");
            confirmDialog.addButton("确定", new CameraPreviewErrorListener(this, confirmDialog));
        }

        // Camera switching is offered only before the live starts and only when the device has
        // more than one camera.
        if (!liveStarted && Camera.getNumberOfCameras() > 1) {
            setNavigationRightIconEnable(true);
        }
        setNavigationRightIcon2Enable(true);
    }

    void onRoomCreated(String roomNo) {
        // Reached from both paths of createRoom; it hands the room to the comment fragments and
        // then starts capture with startLive.
        this.roomNo = roomNo;
        LogUtils.debug("HLSRecorderActivity", "create room success " + this.roomNo);
        commentFragment.setRoom(this.roomNo, ColorfulApplication.getCurrentRole().getId().longValue());
        commentEditFragment.setRoom(this.roomNo, ColorfulApplication.getCurrentRole().getNickname() + "的视频直播");

        // The location is no longer needed once the room exists, so the client is stopped.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }

        findViewById(R.id.inputTitlePanel).setVisibility(View.GONE);
        setNavigationLeftText("结束直播", R.drawable.title_cancel_with_text_selector, 0);
        setNavigationTitle("");
        titleEdit.setEnabled(false);

        ActivityUtil.hideKeyboard(this);

        // RoomCreatedTask runs one second later on the UI thread's handler.
        new Handler().postDelayed(new RoomCreatedTask(this), 1000);
        // Only a session started from chat broadcasts the time flag and title back to the chat
        // screen.
        if (fromChat) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("im.varicom.colorful.ChatActivity.VIDEO_LIVE")
                    .putExtra("current_time_flag", currentTimeFlag).putExtra("text", liveTitle));
        }

        startLive();
    }

    void sendRoomRequest(final String address, final String pendingTitle) {
        try {
            // The crop height is passed before the width, since the frames are rotated by 90 or
            // 270 degrees; a TranscodeException is only printed.
            String command = TranscodeCommands.buildEncodeCommand(address, pendingTitle, watermarkPath, cropHeight, cropWidth, cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK, 29, false);
            transcoder.execute(command, new SignedRoomCallback(this, command, address));
        } catch (TranscodeException e) {
            e.printStackTrace();
        }
    }

    private void createRoom(final String title, final String address, final double longitude, final double latitude) {
        LogUtils.debug("HLSRecorderActivity", "create room start");

        // Offline, no request is sent: a type-6 upload task with the room parameters as "cmd:"
        // plus JSON is stored locally, and the room is treated as created at once.
        if (offline) {
            // The offline room number joins interest id, user id, role id and the current time in
            // milliseconds, so repeated starts get different numbers.
            String offlineRoomNo = "offline-" + ColorfulApplication.getCurrentRole().getInterestId() + "-" + ColorfulApplication.getCurrentUid() + "-" + ColorfulApplication.getCurrentRole().getId() + "-" + System.currentTimeMillis();
            try {
                JSONObject params = new JSONObject();
                params.put("title", title);
                params.put("address", address);
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                String cmd = "cmd:" + params.toString();
                UploadTaskStore.save(new UploadTask(6, -1, offlineRoomNo, cmd, 0, 0, true, null));
                onRoomCreated(offlineRoomNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CreateRoomParam createRoomParam = new CreateRoomParam(ColorfulApplication.getToken());
            createRoomParam.setRid(ColorfulApplication.getCurrentRole().getId());
            // A live started from chat is created with interest id 0 instead of the role's
            // interest.
            if (fromChat) {
                createRoomParam.setIid(0L);
            } else {
                createRoomParam.setIid(ColorfulApplication.getCurrentRole().getInterestId());
            }
            createRoomParam.setTitle(title);
            createRoomParam.setSummary("");
            createRoomParam.setCover("");
            createRoomParam.setAreaId(address);
            createRoomParam.setLongitude(longitude);
            createRoomParam.setLatitude(latitude);
            // The success listener is expected to call onRoomCreated, and the error listener
            // handles failure.
            executeRequest(new CreateRoomRequest(createRoomParam, new CreateRoomSuccessListener(this, this), new CreateRoomErrorListener(this, this)));
        }
    }

    final void sendSignedRequest(String path, String type, double offset, int startIndex, int count, String playList) {
        try {
            // Builds a segment command for the given file and offset; the callback keeps the start
            // index and count for the follow-up upload.
            String command = TranscodeCommands.buildSegmentCommand(path, type, offset, playList);
            transcoder.execute(command, new SignedRequestCallback(this, command, playList, startIndex, count, path, type));
        } catch (TranscodeException e) {
            e.printStackTrace();
        }
    }

    final void enqueueSegmentUpload(String roomNo, String fileName, int segmentIndex, int type, int count) {
        // Type-7 task carrying the segment index and count; the callback is attached only when the
        // upload service is bound.
        UploadTask task = new UploadTask(7, count, roomNo, fileName, segmentIndex, type, offline, uploadService == null ? null : new SegmentUploadCallback(this, uploadService.getUploadManager(), count, fileName, type));
        // Online, uploadService must already be bound, since it is dereferenced here; offline, the
        // task is only persisted in UploadTaskStore for a later manual upload.
        if (!offline) {
            uploadService.getUploadManager().addTask(task);
        } else {
            UploadTaskStore.save(task);
        }
    }

    void stopRecording(boolean force) {
        // Has an effect only while recording; force skips the UI panel and leaves the frame
        // scheduler to releaseCaptureResources.
        if (!recording) {
            return;
        }

        // A normal stop shows the unfinished-upload panel; offline, its text says the video was
        // saved to the phone.
        if (!force) {
            pauseOrGoOnInfoText.setVisibility(View.GONE);
            View uploadNoCompletePanel = findViewById(R.id.uploadNoCompletePanel);
            uploadNoCompletePanel.setOnClickListener(new UploadNoCompleteListener(this));
            uploadNoCompletePanel.setVisibility(View.VISIBLE);
            if (offline) {
                TextView textView = (TextView) uploadNoCompletePanel.findViewById(R.id.uploadNoCompleteTv);
                textView.setText("视频已保存到手机上，请在直播上传列表中上传");
            }
        }

        setNavigationLeftEnable(false);
        paused = false;

        // Clears paused and signals pauseCondition so a thread waiting on the pause lock wakes and
        // sees that recording is over.
        pauseLock.lock();
        pauseCondition.signal();
        pauseLock.unlock();

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }

        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recording = false;

        if (stopTime == 0) {
            stopTime = elapsedTime;
        }

        // A zero-length array follows the last real frame; offer drops it silently if the queue is
        // full.
        frameQueue.offer(new byte[0]);

        // Under force, stopUploadAndExit shuts the scheduler down through releaseCaptureResources
        // instead.
        if (!force) {
            if (frameScheduler != null) {
                frameScheduler.shutdown();
                frameScheduler = null;
            }
        }

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }

        if (camera != null) {
            camera.release();
            camera = null;
        }

        // The camera is gone, so the flash icon and flashOn go back to the off state.
        setNavigationRightIcon2(R.drawable.title_flashlight_on_selector);
        setNavigationRightEnable(false);

        flashOn = false;
    }

    void writeVideoFrame(byte[] data) {
        // Writes one frame to the current part file and returns its buffer to recycledBuffers for
        // onPreviewFrame to reuse.
        writeVideoData(data);

        recycledBuffers.add(data);

        // Rolling increments segmentCount first, so onAudioBuffer closes its audio file for the
        // same part.
        if (rollFrameFile) {
            rollFrameFile = false;
            segmentCount++;
            ArrayList<byte[]> bufferList = null;
            // Frames still queued are drained into the closing part; they were already counted in
            // framesInPart when onPreviewFrame queued them.
            if (frameQueue.size() > 0) {
                bufferList = new ArrayList<byte[]>();
                frameQueue.drainTo(bufferList);
            }
            // Copies framesInPart and progress before the reset; the FramePart needs the values of
            // the part that is closing.
            int _framesInPart = framesInPart;
            int framePartDuration = elapsedTime - partStartTime;
            int progress = this.progress;
            LogUtils.debug("HLSRecorderActivity", "framePartDuration " + framePartDuration);
            partStartTime = elapsedTime;
            framesInPart = 0;
            if (bufferList != null) {
                for (int i = 0; i < bufferList.size(); i++) {
                    // A stop-and-exit request abandons the rest of the drained frames.
                    if (stopRequested) {
                        break;
                    }
                    byte[] buffer = bufferList.get(i);
                    writeVideoData(buffer);
                    recycledBuffers.add(buffer);
                }
            }
            closeFrameFile();
            FramePart framePart = new FramePart(frameFilePath(framePartIndex), framePartDuration, _framesInPart, progress);
            framePartsQueue.offer(framePart);
            LogUtils.debug("HLSRecorderActivity", "mFramePartsQueue offer " + frameFilePath(framePartIndex) + " duration " + framePartDuration + " frame count " + _framesInPart);
            // EncodeThread starts once, when the first part is published, unless a stop has been
            // requested.
            if (framePartIndex == 1 && !stopRequested) {
                encodeThread = new EncodeThread(this);
                encodeThread.start();
            }
            framePartIndex++;
            String filePath = frameFilePath(framePartIndex);
            currentFrameFile = new File(filePath);
            // A leftover file of the same number from an earlier session is deleted before
            // writing.
            if (currentFrameFile.exists()) {
                currentFrameFile.delete();
            }

            try {
                // If the next file cannot be opened, writeError stops further frame queuing.
                frameOutputStream = new FileOutputStream(currentFrameFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                writeError = true;
            }
        }
    }

    private void writeVideoData(byte[] buffer) {
        // Any write failure sets writeError instead of throwing, which halts capture through
        // onPreviewFrame's check.
        try {
            frameOutputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            writeError = true;
            LogUtils.debug("HLSRecorderActivity", "_writePreviewFrame exception");
        }
    }

    String audioFilePath(int index) {
        return AppPaths.HLS_DIR + "audio" + index + ".aac";
    }

    private void initStartButtonBackground() {
        // A StateListDrawable uses the first state that matches: pressed at 0.8 alpha, then
        // enabled at 0.7 alpha; the empty state matches everything, so it must come last.
        int fillColor = getResources().getColor(R.color.blue);
        StateListDrawable sd = new StateListDrawable();
        {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ScrollUtils.getColorWithAlpha(0.8f, fillColor));
            gd.setCornerRadius(DensityUtils.dpToPx(4.67f));
            sd.addState(new int[]{android.R.attr.state_pressed}, gd);
        }
        {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ScrollUtils.getColorWithAlpha(0.7f, fillColor));
            gd.setCornerRadius(DensityUtils.dpToPx(4.67f));
            sd.addState(new int[]{android.R.attr.state_enabled}, gd);
        }
        {
            Drawable drawable = ContextCompat.getDrawable(HLSRecorderActivity.this, R.drawable.hls_recorder_start_btn_disabled);
            sd.addState(new int[]{}, drawable);
        }
        startOfflineButton.setBackgroundDrawable(sd);
    }

    private void endLive(final String roomNo) {
        LogUtils.debug("HLSRecorderActivity", "end live start");
        // Tells the server the room has ended; the error listener receives the room number.
        EndLiveParam param = new EndLiveParam(ColorfulApplication.getToken());
        param.setIid(ColorfulApplication.getCurrentRole().getInterestId());
        param.setRoomNo(roomNo);
        RequestExecutor.execute(new EndLiveRequest(param, new EndLiveSuccessListener(this, this), new EndLiveErrorListener(this, this, roomNo)));
    }

    final void enqueueFileUpload(String roomNo, String fileName) {
        // Type-6 task with count -1 for a whole file; its callback records the time the task was
        // queued.
        long time = System.currentTimeMillis();
        UploadTask task = new UploadTask(6, -1, roomNo, fileName, 0, 0, offline, uploadService == null ? null : new FileUploadCallback(this, uploadService.getUploadManager(), time));
        if (!offline) {
            uploadService.getUploadManager().addTask(task);
        } else {
            UploadTaskStore.save(task);
        }
    }

    String h264FilePath(int index) {
        return AppPaths.HLS_DIR + "h264_" + index + ".h264";
    }

    String tsIndexPath(int index) {
        // Numbers shift down by one: tsIndexPath(1) gives HLS_DIR + "index0.ts".
        return AppPaths.HLS_DIR + "index" + (index - 1) + ".ts";
    }

    public static final String coverPath = AppPaths.HLS_DIR + "cover";

    private int getFrameRate() {
        // The fixed 15 fps sets frameQueueCapacity and the capture interval in startLive.
        return 15;
    }

    final void showCodecLoadErrorDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setMessage("抱歉！载入编解码库失败，请重试。");
        confirmDialog.addButton("确定", new CodecLoadErrorListener(this, confirmDialog));
    }

    private void startAudio() {
        // Runs only before the live starts or while paused, and never after a write error; on
        // resume it only rebuilds AudioRecord and AudioCapture and keeps the open file.
        if ((!liveStarted || paused) && !writeError) {
            if (!paused) {
                new File(AppPaths.HLS_DIR).mkdirs();
                // checkAudioPermission writes a test file to audio1.aac, which is deleted just
                // below before real recording starts.
                if (!checkAudioPermission()) {
                    return;
                }
            }
            if (audioDataQueue == null) {
                audioQueueCapacity = 129;
                audioDataQueue = new ArrayBlockingQueue<byte[]>(audioQueueCapacity);
            }
            if (!paused) {
                audioFileIndex = 1;
                String filePath = audioFilePath(audioFileIndex);
                audioFile = new File(filePath);
                if (audioFile.exists()) {
                    audioFile.delete();
                }
            }
            // The AudioRecord is created but not started here; resumeLive calls startRecording.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioCapture = new AudioCapture(bufferSize);
            audioCapture.setListener(this);
            if (!paused) {
                // Closes any earlier streams before opening new ones on audio1.aac; if the open
                // fails, the streams are left closed.
                closeAudioFiles();
                try {
                    audioFileStream = new FileOutputStream(audioFile);
                    audioOutputStream = new BufferedOutputStream(audioFileStream, 1024);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initVideoBuffers() {
        // Has the same guard as startAudio; queues and the buffer pool are created once and kept
        // across pauses.
        if ((!liveStarted || paused) && !writeError) {
            if (frameQueue == null) {
                // Example: frameRate 15 gives a capacity of 45 frames, three seconds of video.
                frameQueueCapacity = frameRate * 3;
                frameQueue = new ArrayBlockingQueue<byte[]>(frameQueueCapacity);
            }

            if (recycledBuffers == null) {
                recycledBuffers = new Vector<byte[]>();
            }

            // A fresh start restarts numbering at frame1.yuv and replaces any old file; a resume
            // keeps writing to the open part.
            if (!paused) {
                new File(AppPaths.HLS_DIR).mkdirs();

                framePartIndex = 1;
                String filePath = frameFilePath(framePartIndex);
                currentFrameFile = new File(filePath);
                if (currentFrameFile.exists()) {
                    currentFrameFile.delete();
                }

                closeFrameFile();
                try {
                    frameOutputStream = new FileOutputStream(currentFrameFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    writeError = true;
                }
            }
        }
    }

    private void showUnsupportedDeviceDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setMessage("抱歉，当前设备暂不支持视频直播");
        confirmDialog.addButton("确定", new UnsupportedDeviceListener(this, confirmDialog));
    }

    // A short MediaRecorder run checks that audio recording is allowed.
    private boolean checkAudioPermission() {
        // Fails when prepare or start throws; each failure shows its own dialog and releases the
        // recorder before returning false.
        boolean success = true;
        MediaRecorder mediaRecorder = null;
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(44100 * 10);
            mediaRecorder.setAudioEncodingBitRate(24000);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Writes the test recording to audio1.aac, the same path that startAudio clears
            // afterwards.
            mediaRecorder.setOutputFile(audioFilePath(1));
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setMessage("录音初始化失败，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“本地/通话语音”权限。");
            confirmDialog.addButton("确定", new AudioRecorderInitErrorListener(this, confirmDialog));
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            return success;
        }

        try {
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setMessage("录音初始化失败，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“本地/通话语音”权限。");
            confirmDialog.addButton("确定", new AudioStartErrorListener(this, confirmDialog));
            mediaRecorder.release();
            return success;
        }

        // Start has already succeeded, so a failing stop does not change the result.
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
        }

        mediaRecorder.release();

        return success;
    }

    private void startLive() {
        // Only an online live binds and starts the upload service; offline tasks go to
        // UploadTaskStore instead.
        if (!offline) {
            uploadConnection = new UploadServiceConnection(this);
            Intent uploadServiceIntent = new Intent(this, UploadService.class);
            bindService(uploadServiceIntent, uploadConnection, BIND_AUTO_CREATE);
            startService(uploadServiceIntent);
        }

        setNavigationRightIconEnable(false);
        // Cancels the two-minute idle message that onResume posted.
        timeoutHandler.removeCallbacksAndMessages(null);
        liveStarted = true;
        writeError = false;
        startTime = System.currentTimeMillis();
        recording = true;
        liveRunning = true;
        uploadSpeedText.setText("0K/S");
        pauseOrGoOnImage.setVisibility(View.VISIBLE);

        // The three worker threads rely on recording and liveRunning, which are set to true above.
        new VideoEncodingThread(this).start();
        new AudioRecordingThread(this).start();
        new WatchdogThread(this).start();

        // Integer division: 1000 / 15 gives 66 before the conversion to float.
        float interval = 1000 / frameRate;

        frameScheduler = Executors.newSingleThreadScheduledExecutor();
        // FrameCaptureTask runs every 2 ms with no initial delay and gets the 66 ms frame
        // interval.
        frameScheduler.scheduleAtFixedRate(new FrameCaptureTask(this, interval), 0, 2, TimeUnit.MILLISECONDS);

        progress = 1;
        progressBar.setProgress(progress);
    }

    private void pauseLive() {
        // Setting paused first makes onPreviewFrame drop frames before the camera and microphone
        // are released.
        paused = true;
        pauseOrGoOnImage.setEnabled(false);
        setNavigationRightEnable(false);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // The capture object is stopped and released so resumeLive can build a new one through
        // startAudio.
        if (audioCapture != null) {
            audioCapture.stop();
            if (audioCapture != null) {
                audioCapture.release();
                audioCapture = null;
            }
        }
        pauseOrGoOnImage.setBackgroundResource(R.drawable.hls_recorder_btn_go_on_selector);
        pauseOrGoOnImage.setEnabled(true);
        pauseOrGoOnInfoText.setVisibility(View.VISIBLE);
    }

    private void resumeLive() {
        // Calls onResume directly to reopen the camera and rebuild audioRecord; startRecording
        // needs that rebuild to have succeeded.
        pauseOrGoOnImage.setEnabled(false);
        onResume();
        audioRecord.startRecording();
        pauseOrGoOnImage.setEnabled(true);
        pauseOrGoOnImage.setBackgroundResource(R.drawable.hls_recorder_btn_pause_selector);
        pauseOrGoOnInfoText.setVisibility(View.GONE);
        paused = false;

        // Wakes threads waiting on pauseCondition after paused goes false.
        pauseLock.lock();
        pauseCondition.signal();
        pauseLock.unlock();
    }

    private void releaseCaptureResources() {
        // Every step checks for null first, so this can run after stopRecording or pauseLive have
        // already released parts.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;

            setNavigationRightEnable(false);
        }

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (audioCapture != null) {
            audioCapture.stop();
            if (audioCapture != null) {
                audioCapture.release();
                audioCapture = null;
            }
        }

        if (frameScheduler != null) {
            frameScheduler.shutdown();
            frameScheduler = null;
        }
    }

    void exitActivity() {
        // canExit is set elsewhere; until then the upload progress view is shown instead of
        // finishing.
        if (canExit) {
            if (offline) {
                startActivity(new Intent(this, HLSUploadActivity.class));
            }
            finish();
        } else {
            showingUploadProgress = true;
            View progressContainer = findViewById(R.id.progressContainer);
            progressContainer.setOnClickListener(new ProgressClickListener(this));
            progressContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.uploadNoCompletePanel).setVisibility(View.GONE);
        }
    }

    private void stopUploadAndExit() {
        // The order matters: stopRequested must be set before the forced stop so the drain loops
        // in writeVideoFrame and onAudioBuffer quit early.
        showProgress();

        stopService(new Intent(this, UploadService.class));

        endLive(roomNo);

        stopRequested = true;

        if (recording) {
            stopRecording(true);
        }

        releaseCaptureResources();

        // The transcoder is cancelled after capture is released, and StopUploadTask then finishes
        // in the background.
        transcoder.cancel();

        ActivityUtil.executeTask(new StopUploadTask(this), new Object[0]);
    }

    private void switchCamera() {
        setNavigationRightIconEnable(false);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Toggles between the back and front cameras and reopens through openCamera, which also
        // rebuilds the crop and transform.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        openCamera(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight(), cameraFacing);
        setNavigationRightIconEnable(true);
    }

    final void closeFrameFile() {
        // Only closes the stream; the field keeps the closed stream until the next file is opened.
        if (frameOutputStream != null) {
            try {
                frameOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final void closeAudioFiles() {
        // Flushes and closes the buffered stream first, then the file stream, so buffered audio
        // reaches the file.
        if (audioOutputStream != null) {
            try {
                audioOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    audioOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (audioFileStream != null) {
            try {
                audioFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void computeCropRect() {
        // Example: preview 640x480, screen 1080 wide and bars 300 px: cropX = 300 / (1080/480) =
        // 133, 360 <= 640-133 keeps cropWidth, and cropHeight 480 gives cropY 0.
        cropWidth = 360;
        cropHeight = 480;
        float tr = ActivityUtil.getStatusBarHeight(this) + getResources().getDimension(R.dimen.navigation_bar_height) + getResources().getDimension(R.dimen.video_record_progress_bar_height);
        cropX = (int) (tr / ((float) DensityUtils.getScreenWidth() / previewHeight));
        cropY = 0;
        // The crop is trimmed to fit: its height is capped at the preview height and its width at
        // what is left after cropX.
        if (cropHeight > previewHeight) {
            cropHeight = previewHeight;
        }
        if (cropWidth > (previewWidth - cropX)) {
            cropWidth = previewWidth - cropX;
        }
        // A shorter crop is centred vertically in the preview.
        if (cropHeight < previewHeight) {
            cropY = (previewHeight - cropHeight) / 2;
        }

        LogUtils.debug("HLSRecorderActivity", "mCropWidth " + cropWidth + " mCropHeight " + cropHeight + " mCropX " + cropX + " mCropY " + cropY);
    }

    final void showRecordErrorDialog() {
        // Stops without force, so the unfinished-upload panel appears, and lets the screen turn
        // off again.
        ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setMessage("抱歉！录像出现问题，请重试。");
        confirmDialog.addButton("确定", new RecordErrorListener(this, confirmDialog));
        stopRecording(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void startLocation() {
        // The network location updates every 3000 ms, without GPS or cache, in gcj02 coordinates;
        // onReceiveLocation stops it once a city is known.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(false);
        locationClientOption.setAddrType("all");
        locationClientOption.setCoorType("gcj02");
        locationClientOption.setScanSpan(3000);
        locationClientOption.disableCache(true);
        locationClientOption.setPriority(2);
        locationClient.setLocOption(locationClientOption);

        locationClient.start();
        locationClient.requestLocation();
    }

    boolean showingUploadProgress;

    TimeoutHandler timeoutHandler;

    @Override
    public void onRetry() {
        runOnUiThread(new RetryTask(this));
    }

    @Override
    public void addComment(Comment comment) {
        commentEditFragment.setComment(comment);
    }

    @Override
    public void onAudioRead(byte[] buffer, AudioCapture audioCapture) {
        // The size check drops a buffer when 129 are already waiting, and logs the drop.
        if (audioDataQueue.size() < audioQueueCapacity) {
            audioDataQueue.offer(buffer);
        } else {
            LogUtils.debug("HLSRecorderActivity", "mAudioDataQueue size 已达允许的最大值（" + audioQueueCapacity + "）, 丢弃此音频数据");
        }
    }

    @Override
    public void onCommentRemoved(Comment comment) {
        commentFragment.addComment(comment);
    }

    @Override
    public void onBackPressed() {
        // Once live has started, back is ignored; ending goes through the navigation-left confirm
        // dialog.
        if (!liveStarted) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pauseOrGoOnImg:
                if (paused) {
                    resumeLive();
                } else {
                    pauseLive();
                }
                break;
            case R.id.exitBtn:
                exitActivity();
                break;
            case R.id.stopUploadAndExitBtn:
                stopUploadAndExit();
                break;
            case R.id.startOfflineBtn:
                // Sets offline and falls through into the startBtn case, so both buttons share the
                // room-creation code.
                offline = true;
            case R.id.startBtn:
                String title = titleEdit.getText().toString();
                // An empty title is replaced with the role's nickname and a default suffix.
                if (TextUtils.isEmpty(title)) {
                    title = ColorfulApplication.getCurrentRole().getNickname() + "发起的直播";
                }
                liveTitle = title;
                if (lastLocation != null) {
                    // Without a city, the placeholder place name is used and the district is
                    // ignored; without any location, coordinates 0,0 are sent.
                    createRoom(title, lastLocation.getCity() == null ? "火星" : lastLocation.getCity() + (lastLocation.getDistrict() == null ? "" : lastLocation.getDistrict()), lastLocation.getLongitude(), lastLocation.getLatitude());
                } else {
                    createRoom(title, "火星", 0, 0);
                }
                break;
            case R.id.IKnowTv:
                // Dismisses the first-run hint: narrows the title margins, limits titles to 14
                // characters and enables both start buttons.
                findViewById(R.id.IKnowTv).setVisibility(View.GONE);
                findViewById(R.id.IKnowTvBg).setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleEdit.getLayoutParams();
                params.leftMargin = DensityUtils.dpToPx(51);
                params.rightMargin = params.leftMargin;
                titleEdit.setLayoutParams(params);

                InputFilter[] filters = {new InputFilter.LengthFilter(14)};
                titleEdit.setFilters(filters);

                startButton.setAlpha(1.0f);
                startButton.setClickable(true);
                startOfflineButton.setClickable(true);

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                titleEdit.setEnabled(true);
                titleEdit.setText("");
                titleEdit.requestFocus();

                ActivityUtil.showKeyboard(this);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // extra_can_offline defaults to true, so the offline button appears unless the caller
        // disables it.
        boolean canOffline = getIntent().getBooleanExtra("extra_can_offline", true);
        fromChat = getIntent().getBooleanExtra("extra_from_chat", false);
        currentTimeFlag = getIntent().getLongExtra("current_time_flag", 0L);
        setContentView(R.layout.activity_hls_recorder);
        setNavigationTitle("视频直播");
        setNavigationRightIcon(R.drawable.title_switch_camera_selector);
        setNavigationRightIcon2(R.drawable.title_flashlight_on_selector);
        setNavigationRightEnable(false);


        findViewById(R.id.inputTitlePanel).setOnClickListener(new TitleClickListener(this));
        findViewById(R.id.inputTitlePanel).setFocusable(false);
        locationText = (TextView) findViewById(R.id.locationTv);


        startButton = (Button) findViewById(R.id.startBtn);
        startButton.setOnClickListener(this);
        startButton.setEnabled(false);


        findViewById(R.id.exitBtn).setOnClickListener(this);


        findViewById(R.id.stopUploadAndExitBtn).setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.titleEdt);

        startOfflineButton = (Button) findViewById(R.id.startOfflineBtn);
        // Without offline mode, the hidden offline button gives its space to a 200 dp start
        // button.
        if (canOffline) {
            startOfflineButton.setOnClickListener(this);
            startOfflineButton.setEnabled(false);
            initStartButtonBackground();
        } else {
            startOfflineButton.setVisibility(View.GONE);
            startButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            startButton.setWidth(DensityUtils.dpToPx(200));
        }

        // The hint flag is read only when offline mode is allowed and is cleared at once, so the
        // hint shows a single time.
        boolean firstEntry = false;
        if (canOffline) {
            firstEntry = PlayProgressStore.getBoolean("hls_first_enter", true);
        }

        if (canOffline && firstEntry) {
            PlayProgressStore.putBoolean("hls_first_enter", false);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleEdit.getLayoutParams();
            titleEdit.setEnabled(false);
            params.leftMargin = DensityUtils.dpToPx(22);
            params.rightMargin = params.leftMargin;
            titleEdit.setLayoutParams(params);

            // The 100-character limit lets the longer hint text fit; the IKnowTv click later sets
            // it back to 14.
            InputFilter[] filters = {new InputFilter.LengthFilter(100)};
            titleEdit.setFilters(filters);

            String titleContent = "离线直播拍摄时不上传，拍摄完需手动上传";
            titleEdit.setText(titleContent);

            TextView iKnowTv = (TextView) findViewById(R.id.IKnowTv);
            iKnowTv.setOnClickListener(this);
            iKnowTv.setVisibility(View.VISIBLE);
            findViewById(R.id.IKnowTvBg).setVisibility(View.VISIBLE);

            startButton.setAlpha(0.3f);
            startButton.setClickable(false);
            startOfflineButton.setClickable(false);

            LinearLayout btnPanel = (LinearLayout) findViewById(R.id.btnPanel);
            btnPanel.setClickable(true);
            btnPanel.setEnabled(false);
        }

        // Without the hint, a chat session gets a fixed, disabled title, and any other session
        // focuses the title field.
        if (!canOffline || !firstEntry) {
            if (fromChat) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                titleEdit.setText(ColorfulApplication.getCurrentRole().getNickname() + "发起的直播");
                titleEdit.setEnabled(false);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                titleEdit.requestFocus();
            }
        }

        textureView = (RatioTextureView) findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(this);
        progressBar = (VideoRecordProgressBar) findViewById(R.id.progressBar);
        recordTimeText = (TextView) findViewById(R.id.recordTimeTv);
        uploadSpeedText = (TextView) findViewById(R.id.uploadSpeedTv);
        pauseOrGoOnInfoText = (TextView) findViewById(R.id.pauseOrGoOnInfoTv);
        pauseOrGoOnImage = (ImageView) findViewById(R.id.pauseOrGoOnImg);
        pauseOrGoOnImage.setOnClickListener(this);

        frameRate = getFrameRate();
        // Progress runs from 1 up to a maximum of 1200.
        progressBar.setMax(1200);
        // Both part queues hold at most 400 entries; offer drops further entries when a queue is
        // full.
        framePartsQueue = new ArrayBlockingQueue<FramePart>(400);
        audioFilePathsQueue = new ArrayBlockingQueue<String>(400);
        segments = new Vector<Segment>();
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        bufferSize *= 2;
        transcoder = Transcoder.getInstance(ColorfulApplication.getAppContext());


        watermarkPath = getFilesDir().getAbsolutePath() + File.separator + "video_watermark.png";


        new WatermarkTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running during capture; onDestroy releases it if held.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, HLSRecorderActivity.class.getSimpleName());
        wakeLock.acquire();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        timeoutHandler = new TimeoutHandler(this);

        commentFragment = VideoCommentFragment.newInstance();
        commentEditFragment = CommentEditFragment.newInstance();


        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.commentFrameLayout, commentFragment, TAG_VIDEO_COMMENT_FRAGMENT).commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.commentInputFrameLayout, commentEditFragment, TAG_COMMENT_EDIT_FRAGMENT).commit();

        // Live capture needs Android 4.1 or newer and a device level of at least 12; otherwise
        // only the unsupported-device dialog is shown.
        int deviceLevel = DeviceCapability.getLevel(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (deviceLevel >= 12)) {
            if (StorageUtils.isSdCardMounted()) {
                long availableStorageSize = StorageUtils.getAvailableBytes() / (1024 * 1024);
                // Free space is in MiB: bytes / (1024*1024); under 500 MiB only the warning dialog
                // is shown and nothing starts.
                if ((int) availableStorageSize < 500) {
                    ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setMessage("手机剩余存储空间不足" + 500 + "M，如果进行长时间的视频直播，可能导致录像失败，视频数据丢失，请先清理存储空间。");
                    confirmDialog.addButton("确定", new LowStorageListener(this, confirmDialog));
                } else {
                    startLocation();
                    if (!ConfigChecker.isWifiConnected()) {
                        showNonWifiDialog();
                    }
                    // Location, the Wi-Fi warning, the pause lock and DelayedStartTask are set up
                    // only when every check passes.
                    pauseLock = new ReentrantLock();
                    pauseCondition = pauseLock.newCondition();
                    ActivityUtil.executeTask(new DelayedStartTask(this), new Object[0]);
                }
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setMessage("SD卡未装载，请先装载SD卡。");
                confirmDialog.addButton("确定", new SdCardWarningListener(this, confirmDialog));
            }
        } else {
            showUnsupportedDeviceDialog();
        }
    }

    final void showUnfinishedUploadDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setMessage("你有视频直播未全部上传，请全部上传完后再发起直播");
        confirmDialog.addButton("查看上传列表", new ViewUploadListListener(this, confirmDialog));
        confirmDialog.addButton("确定", new ConfirmListener(this, confirmDialog));
    }

    private void showNonWifiDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setMessage("当前为非Wifi网络，拍摄视频直播将产生大量流量，建议改用Wifi网络");
        confirmDialog.addButton("确定", new NonWifiListener(this, confirmDialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending timeouts before releasing capture, so no delayed message runs on a
        // destroyed screen.
        timeoutHandler.removeCallbacksAndMessages(null);
        releaseCaptureResources();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }

        // Offline sessions never bound the upload service, so unbinding is limited to online ones.
        if (!offline) {
            if (uploadService != null) {
                if (uploadService.getUploadManager() != null) {
                    uploadService.getUploadManager().setUploadListener(null);
                    uploadService.getUploadManager().release();
                }
                if (uploadConnection != null) {
                    unbindService(uploadConnection);
                }
            }
        }
    }

    @Override
    public void onNavigationLeftClick() {
        if (!liveStarted) {
            onBackPressed();
        } else {
            // Taps within the first 500 ms of the live are ignored; later ones ask for
            // confirmation.
            if ((System.currentTimeMillis() - startTime) > 500) {
                ConfirmDialog confirmDialog = new ConfirmDialog().create(this);
                confirmDialog.setCancelable(true);
                confirmDialog.setCanceledOnTouchOutside(true);
                confirmDialog.setMessage("确定要结束直播？");
                confirmDialog.addButton("取消", new CancelEndListener(this, confirmDialog));
                confirmDialog.addButton("确定", new ConfirmEndListener(this, confirmDialog));
            }
        }
    }

    @Override
    public void onNavigationRightClick() {
        switchCamera();
    }

    @Override
    public void onNavigationRightIcon2Click() {
        // Toggles the flash on the current camera and swaps the icon; flashOn tracks the state for
        // the next click.
        if (flashOn) {
            CameraUtils.closeFlash(camera);
            setNavigationRightIcon2(R.drawable.title_flashlight_on_selector);
        } else {
            CameraUtils.openFlash(camera);
            setNavigationRightIcon2(R.drawable.title_flashlight_off_selector);
        }

        flashOn = !flashOn;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame is queued only while recording, with no write error, not paused and under
        // maxFrames; a full queue drops and logs the frame.
        if (recording && !writeError && !paused && (queuedFrames < maxFrames)) {
            if (frameQueue.size() < frameQueueCapacity) {
                // Reuses a recycled buffer and removes it from the pool only after a successful
                // conversion, so a failed conversion keeps the buffer.
                if (recycledBuffers.size() > 0) {
                    byte[] _buffer = recycledBuffers.get(0);
                    // The front camera's image is mirrored, so its crop offset is measured from
                    // the opposite edge of the preview.
                    int cropLeft = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? cropX : previewWidth - cropX - cropWidth;
                    // The back camera rotates by 90 and the front by 270, turning the landscape
                    // crop into an upright frame.
                    int ret = YuvConvertUtils.convertToI420(data, previewWidth, previewHeight, cropLeft, cropY, cropWidth, cropHeight, cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK ? 270 : 90, _buffer, YuvConvertUtils.FORMAT_NV21);
                    if (ret == 0) {
                        recycledBuffers.remove(0);
                        frameQueue.offer(_buffer);
                        queuedFrames++;
                        framesInPart++;
                    }
                } else {
                    // New buffers have the crop size, e.g. 360*480*3/2 = 259200 bytes.
                    byte[] _buffer = new byte[cropWidth * cropHeight * 3 / 2];
                    int cropLeft = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? cropX : previewWidth - cropX - cropWidth;
                    int ret = YuvConvertUtils.convertToI420(data, previewWidth, previewHeight, cropLeft, cropY, cropWidth, cropHeight, cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK ? 270 : 90, _buffer, YuvConvertUtils.FORMAT_NV21);
                    if (ret == 0) {
                        frameQueue.offer(_buffer);
                        queuedFrames++;
                        framesInPart++;
                        // The first queued frame always comes here, since no buffer has been
                        // recycled yet; its raw data is copied because data goes back to the
                        // camera below.
                        if (queuedFrames == 1) {
                            byte[] tmp = new byte[data.length];
                            System.arraycopy(data, 0, tmp, 0, data.length);
                            new FrameCopyTask(this, tmp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            } else {
                LogUtils.debug("HLSRecorderActivity", "mFrameDataQueue size 已达允许的最大值（" + frameQueueCapacity + "）, 丢弃此帧");
            }
        }

        // Every buffer goes back to the camera, including dropped frames; otherwise the camera
        // would run out of buffers and stop calling back.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtils.debug("HLSRecorderActivity", "on receive location " + location.getCity() + location.getDistrict() + " 经度 " + location.getLongitude() + " 纬度 " + location.getLatitude());
        // A reading without a city shows the placeholder name and keeps the client running; the
        // first reading with a city stops it.
        lastLocation = location;
        String locationString;
        if (location.getCity() == null) {
            locationString = "火星";
        } else {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                locationClient = null;
            }
            locationString = location.getCity() + (location.getDistrict() == null ? "" : location.getDistrict());
        }
        locationText.setText(locationString);
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Copies wasStopped before openCamera clears it, so the audio decision below still sees
        // the stop.
        boolean _wasStopped = wasStopped;

        if (textureView.isAvailable() && camera == null) {
            openCamera(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight(), cameraFacing);
        }

        // Audio is not restarted after a stop during a live; resumeLive rebuilds it instead.
        if (!_wasStopped || !liveStarted) {
            if (audioRecord == null) {
                startAudio();
            }
        }

        // Before the live starts, the idle timeout is posted again on each resume.
        if (!liveStarted) {
            timeoutHandler.sendEmptyMessageDelayed(1, NO_PROGRESS_DURATION_LIMIT);
        }

        startButton.setEnabled(true);
        startOfflineButton.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A live that is recording is paused when the screen stops; before the live starts, all
        // capture is released and the timeout is cancelled.
        wasStopped = true;
        setNavigationRightEnable(false);
        if (!paused && liveStarted && recording) {
            pauseLive();
        }
        if (!liveStarted) {
            releaseCaptureResources();
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.debug("HLSRecorderActivity", "onSurfaceTextureAvailable");
        openCamera(surface, width, height, cameraFacing);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.debug("HLSRecorderActivity", "onSurfaceTextureDestroyed");
        // Returning false leaves the SurfaceTexture to the app instead of having the view release
        // it.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.debug("HLSRecorderActivity", "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    void updateSpeedText(int speed) {
        // Example: 1536 gives 1.5+0.05 = "1.55", trimmed to "1.5M/S"; 2048 gives "2.05", whose
        // first decimal is 0, so it shows "2M/S".
        if (speed >= 1024) {
            String speedText = String.valueOf((speed / 1024f) + 0.05f);
            if (speedText.contains(".")) {
                int index = speedText.lastIndexOf(".");
                String afterPointChar = speedText.substring(index + 1, index + 2);
                if (afterPointChar.equals("0")) {
                    speedText = speedText.substring(0, index);
                } else {
                    speedText = speedText.substring(0, index + 2);
                }
            }
            uploadSpeedText.setText(speedText + "M/S");
        } else {
            uploadSpeedText.setText(speed + "K/S");
        }
    }

    private void writeAudioBuffer(byte[] buffer) {
        try {
            audioOutputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            writeError = true;
            LogUtils.debug("HLSRecorderActivity", "_writeAudio exception");
        }
    }

    void onAudioBuffer(byte[] buffer) {
        // Runs once per captured buffer; after a video roll it finishes the audio file with the
        // buffers still queued.
        writeAudioBuffer(buffer);

        // Start a new audio file once the video has moved on to a new frame part.
        if (lastSegmentCount < segmentCount) {
            lastSegmentCount = segmentCount;
            ArrayList<byte[]> bufferList = new ArrayList<byte[]>();
            audioDataQueue.drainTo(bufferList);
            // A stop-and-exit request abandons the rest of the drained audio.
            for (int i = 0; i < bufferList.size(); i++) {
                if (stopRequested) {
                    break;
                }
                buffer = bufferList.get(i);
                writeAudioBuffer(buffer);
            }
            closeAudioFiles();
            // The finished path is published for pairing with the frame part of the same number.
            audioFilePathsQueue.offer(audioFilePath(audioFileIndex));
            LogUtils.debug("HLSRecorderActivity", "mAudioFilePathsQueue offer " + audioFilePath(audioFileIndex));

            audioFileIndex++;
            String filePath = audioFilePath(audioFileIndex);
            audioFile = new File(filePath);
            if (audioFile.exists()) {
                audioFile.delete();
            }

            try {
                audioFileStream = new FileOutputStream(audioFile);
                audioOutputStream = new BufferedOutputStream(audioFileStream, 1024);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                writeError = true;
            }

        }
    }

    boolean saveCover(byte[] data) {
        // Returns false if a bitmap step runs out of memory or the file cannot be opened; the JPEG
        // write itself is not checked.
        long startTime = System.currentTimeMillis();
        boolean success = true;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The full NV21 preview is wrapped and only the crop rectangle is compressed, at quality
        // 100.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            yuvImage.compressToJpeg(new Rect(cropX, cropY, cropWidth + cropX, cropHeight + cropY), 100, out);
        } else {
            // Mirrors the crop for the front camera the same way onPreviewFrame does.
            yuvImage.compressToJpeg(new Rect(previewWidth - cropX - cropWidth, cropY, previewWidth - cropX, cropHeight + cropY), 100, out);
        }

        byte[] bytes = out.toByteArray();

        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }

        Matrix matrix = new Matrix();
        // The back camera rotates by 90; the front camera rotates by 270 and then flips
        // horizontally, which undoes its mirrored preview.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            matrix.preRotate(90);
        } else {
            matrix.postRotate(270);
            matrix.postScale(-1, 1);
        }

        Bitmap _bmp = null;
        try {
            _bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }

        FileOutputStream fos = null;
        try {
            // The rotated bitmap is written as JPEG quality 80 to coverPath, replacing any earlier
            // cover.
            fos = new FileOutputStream(coverPath);
            _bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtils.debug("HLSRecorderActivity", "save cover time " + (System.currentTimeMillis() - startTime));

        return success;
    }

}
