/*
 * Cycling screen that binds LocationService and turns RecordTracker callbacks into on-screen time,
 * speed, distance and map polylines. The start button switches between a running state
 * (setRunningState) and a stopped overlay (showStoppedState), and an auto start on an unstarted
 * tracker first creates a database record. Finishing with a tracker distance under 15 just stops
 * locating; a longer ride becomes a CycRecordInfo saved by SaveRecordTask, while uploadRecord and
 * openRecordMap send the track file and open the saved route. A lock overlay hides the controls
 * until onUnlock, and the map panel opens and closes with circular reveals guarded by mapExpanding
 * and mapCollapsing. tracker must be set before any callback or click, since most methods here
 * dereference it without a null check.
 */
package im.varicom.colorful.activity.runing;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.http.RequestParams;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.db.bean.CycRecordInfo;
import im.varicom.colorful.db.manager.RecordDbManager;
import im.varicom.colorful.db.manager.RunDbManager;
import im.varicom.colorful.net.http.HttpClient;
import im.varicom.colorful.service.LocationService;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.track.RecordTracker;
import im.varicom.colorful.util.track.TrackListener;
import im.varicom.colorful.widget.DrawLockScreen;
import im.varicom.colorful.widget.LockScreenListener;
import im.varicom.colorful.widget.RingDrawable;
import im.varicom.colorful.widget.RingDrawableBuilder;
import im.varicom.colorful.widget.RingListener;
import im.varicom.colorful.widget.RunControlListener;
import im.varicom.company.pcom320.R;
import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 骑行界面
 */
public class MainRunActivity extends NavigationActivity implements TrackListener, LockScreenListener, RingListener, RunControlListener {
    /**
     * 运行的时间
     */
    TextView runTimeView;
    /**
     * 当前速度
     */
    TextView nowSpeedView;
    /**
     * 运行公里数
     */
    TextView distanceView;
    /**
     * 锁屏按钮
     */
    private ImageView lockImg;
    /**
     * 开始记录按钮
     */
    private Button startBtn;
    /**
     * Hidden while the lock overlay is up and shown again by onUnlock.
     */
    TextView gpsStatusText;
    /**
     * 展开地图的按钮
     */
    private ImageView gpsVisibleImg;
    /**
     * Holds the running controls; shown by setRunningState and hidden when showStoppedState slides
     * in the stopped overlay.
     */
    private View bottomLayout;
    /**
     * 当前是否处于运行状态
     */
    private boolean running;


    /**
     * 位置跟踪管理器
     */
    RecordTracker tracker;
    /**
     * Created once at field initialisation so bind and unbind pass the same object, which
     * unbindService requires.
     */
    private ServiceConnection serviceConnection = new LocationConnection(this);
    /**
     * May be null; every use in this class checks it before pausing, resuming or stopping
     * location.
     */
    LocationService locationService;

    /**
     * resumed is true for an automatic start from onAutoStart and false for a tap on either start
     * button. Automatic: if the tracker has not started, a record is created and
     * DelayedStartRunnable is posted one second later. Manual: location updates are resumed on the
     * service. Both paths then set running, relabel the button, slide the stopped overlay away if
     * it exists, show the running controls, and show the lock icon only while the lock overlay is
     * hidden.
     */
    private void setRunningState(boolean resumed) {
        running = true;
        if (resumed) {
            if (!tracker.hasStarted()) {
                RecordDbManager.getInstance().createRecord();
                handler.postDelayed(new DelayedStartRunnable(this), 1000);
            }
        } else {
            if (locationService != null) {
                locationService.resumeLocation();
            }
        }
        startBtn.setText("暂停");
        // The stopped overlay is built lazily by initForeView on the first stop, so it is null
        // until the ride has been paused once.
        if (foreColorLayout != null) {
            foreColorLayout.setVisibility(View.GONE);
            foreColorLayout.startAnimation(outUpAnim);
            foreBottomLayout.setVisibility(View.GONE);
            foreBottomLayout.startAnimation(outDownAnim);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        if (lockScreen.getVisibility() == View.GONE) {
            lockImg.setVisibility(View.VISIBLE);
        } else {
            lockImg.setVisibility(View.GONE);
        }
    }


    LatLng currentPoint;
    private LatLng lastPoint;
    private final float defaultZoom = 19;

    /**
     * 更新当前位置
     *
     * @param latLng
     */
    private void updateLocation(LatLng latLng) {
        currentPoint = latLng;
        // Map drawing is skipped while the panel is hidden or its reveal animation is still
        // running.
        if (mapViewLayout.getVisibility() == View.VISIBLE && !mapExpanding) {
            runOnUiThread(new ShowTrackRunnable(this));
        }
        // The first fix of a ride (no previous point and zero tracker distance) only seeds
        // lastPoint; every other fix goes to drawSegment, which moves lastPoint forward while
        // running.
        if (lastPoint == null && tracker.getDistance() == 0f) {
            lastPoint = currentPoint;
        } else {
            drawSegment(currentPoint);
        }
    }

    /**
     * Reusable two-point buffer for drawSegment, emptied after each overlay is added.
     */
    private List<LatLng> trackPoints = new ArrayList<LatLng>();

    /**
     * Moves the location marker to currentPoint with the current bearing, then draws the points as
     * separate two-point polylines, one per consecutive pair. Pairs with a null end or zero
     * distance are skipped; a pair more than 300 apart is drawn grey, others in lineColor. With n
     * points, at most n−1 overlays are added.
     */
    void drawTrack(List<LatLng> points) {
        List<LatLng> segmentPoints = new ArrayList<LatLng>();
        if (currentPoint != null) {
            locationData = locationBuilder.direction(bearing).latitude(currentPoint.latitude).longitude(currentPoint.longitude).build();
            baiduMap.setMyLocationData(locationData);
        }
        if (points != null) {
            // Stopping at size−1 keeps points.get(i + 1) in range, so an empty or single-point
            // list draws nothing.
            for (int i = 0; i < points.size() - 1; i++) {
                // The same list is handed to polylineOptions for every pair, so it is emptied
                // before the next two points go in.
                segmentPoints.clear();
                LatLng prevPoint = points.get(i);
                LatLng point = points.get(i + 1);
                if (prevPoint != null && point != null) {
                    segmentPoints.add(prevPoint);
                    segmentPoints.add(point);
                    double distance = DistanceUtil.getDistance(prevPoint, point);
                    if (distance > 0.0d) {
                        if (distance > 300) {
                            polylineOptions.width(lineWidth).color(getResources().getColor(R.color.bg_info_grey));
                        } else {
                            polylineOptions.width(lineWidth).color(lineColor);
                        }
                        // polylineOptions is shared, so each overlay takes whatever width, colour
                        // and points were set just before addOverlay.
                        polylineOptions.points(segmentPoints);
                        baiduMap.addOverlay(polylineOptions);
                    }
                }
            }
        }
    }

    @Override
    public void onNavigationLeftClick() {
        super.onNavigationLeftClick();
        finish();
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        // Pauses and then stops location; both calls are skipped while locationService is null.
        if (locationService != null) {
            locationService.pauseLocation();
            locationService.stopLocation();
        }
    }


    /**
     * 队列定时任务
     */
    RunHandler handler = new RunHandler(this);

    /**
     * Builds a multipart request with the session identifiers, the ride totals and the track file,
     * and posts it to ride/data/upload; UploadCallback receives the outcome.
     */
    final void uploadRecord() {
        /***
         * 上传骑行轨迹
         */
        RequestParams params = new RequestParams();
        // The path is RECORD_DIR with the tracker's start time appended directly, the same value
        // openRecordMap passes as keyId.
        File f = new File(AppPaths.RECORD_DIR + tracker.getStartTime());
        params.addBodyParameter(
                "token",
                ColorfulApplication.getToken());
        params.addBodyParameter("uid", String.valueOf(ColorfulApplication.getCurrentUid()));
        params.addBodyParameter("rid", String.valueOf(ColorfulApplication.getCurrentRole().getId()));
        params.addBodyParameter("iid", String.valueOf(ColorfulApplication.getCurrentRole()
                .getInterestId()));
        // Integer division and multiplication drop the last three digits: a start time of
        // 1400000000123 is sent as 1400000000000.
        params.addBodyParameter("begTime", String.valueOf(tracker.getStartTime() / 1000 * 1000));
        // endTime is the clock at upload time, not a value read from the tracker.
        params.addBodyParameter("endTime",
                String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("dur", String.valueOf(tracker.getDuration()));
        params.addBodyParameter("distance", String.valueOf(tracker.getDistance()));
        params.addBodyParameter("averSpeed", String.valueOf(getAverageSpeed()));
        params.addBodyParameter("maxSpeed", String.valueOf(tracker.getMaxSpeed()));
        params.addBodyParameter("minTimeOneKm", String.valueOf(tracker.getMinTimeOneKm()));
        params.addBodyParameter("file", f);
        HttpClient.upload(
                ColorfulApplication.getApiBaseUrl() + "ride/data/upload", params,
                new UploadCallback(this));
    }

    /**
     * Hands the start time to RunMapActivity as keyId, then stops locating and finishes, so the
     * map screen replaces this one.
     */
    final void openRecordMap() {
        Intent intent = new Intent();
        intent.setClass(MainRunActivity.this, RunMapActivity.class);
        intent.putExtra("keyId", tracker.getStartTime());
        startActivity(intent);
        stopLocating();
        finish();
    }

    /***
     * 绑定Service
     */
    private void bindLocationService() {
        // BIND_AUTO_CREATE creates the service if needed for this binding; BIND_DEBUG_UNBIND is a
        // debugging flag that keeps the unbind call stack.
        bindService(new Intent(this, LocationService.class), serviceConnection,
                Service.BIND_AUTO_CREATE | Service.BIND_DEBUG_UNBIND);
    }

    /***
     * 解绑Service
     */
    private void unbindLocationService() {
        // Called once from onDestroy to match the bind in onCreate.
        unbindService(serviceConnection);
    }

    /**
     * 锁屏后的覆盖层
     */
    private DrawLockScreen lockScreen;
    /**
     * 输出log地方
     */
    private TextView printLogView;

    /**
     * setBackground on the date view requires API 16 (JELLY_BEAN), hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        lockImg = (ImageView) findViewById(R.id.lock_img);
        lockImg.setOnClickListener(this);
        lockScreen = (DrawLockScreen) findViewById(R.id.lock_screen);
        lockScreen.setListener(this);
        runTimeView = (TextView) findViewById(R.id.run_time);
        nowSpeedView = (TextView) findViewById(R.id.now_speed);
        distanceView = (TextView) findViewById(R.id.distance);
        startBtn = (Button) findViewById(R.id.start_btn);
        bottomLayout = findViewById(R.id.buttom_layout);
        startBtn.setTextColor(getResources().getColor(R.color.blue));
        int colorBg = getResources().getColor(R.color.blue);
        int colorChecked = getResources().getColor(R.color.blue_pressed);
        // Two-stop top-to-bottom gradient from blue to the pressed blue, used as the date area
        // background.
        int[] gradientColors = new int[]{colorBg, colorChecked};
        GradientDrawable shapeDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        findViewById(R.id.view_date).setBackground(shapeDrawable);
        startBtn.setOnClickListener(this);
        initMap();
        printLogView = (TextView) findViewById(R.id.print_log);
    }


    View mapViewLayout;
    private View foreColorLayout;
    private View foreBottomLayout;

    /**
     * Starts with the map panel hidden and the my-location layer on, in NORMAL mode with the
     * direction icon. It then hides the map's built-in zoom buttons by finding the first
     * ZoomControls child of the MapView.
     */
    private void initMap() {
        gpsVisibleImg = (ImageView) findViewById(R.id.gps_visible);
        gpsStatusText = (TextView) findViewById(R.id.gps_status_text);
        findViewById(R.id.current_position).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        mapViewLayout = findViewById(R.id.mapView_layout);
        gpsVisibleImg.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        mapViewLayout.setVisibility(View.GONE);
        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        baiduMap.setMyLocationEnabled(true);
        uiSettings.setOverlookingGesturesEnabled(true);
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(R.drawable.sport_cycle_map_icon_direction);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, bd);
        baiduMap.setMyLocationConfigeration(config);
        int count = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        // If the MapView has no ZoomControls child, nothing is hidden.
        if (zoom != null)
            zoom.setVisibility(View.GONE);
        afterMapInit();
    }

    private void afterMapInit() {

    }


    /**
     * Built lazily: showStoppedState calls this only while foreBottomLayout is still null, so the
     * overlay views and animations exist from the first stop onward.
     */
    private void initForeView() {
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
        topInAnim.setDuration(200);
        outUpAnim = AnimationUtils.loadAnimation(this, R.anim.out_up);
        outUpAnim.setDuration(200);

        inDownAnim = AnimationUtils.loadAnimation(this, R.anim.in_down);
        inDownAnim.setDuration(200);
        // outDownAnim keeps the duration from its resource; the other three are forced to 200 ms.
        outDownAnim = AnimationUtils.loadAnimation(this, R.anim.out_down);

        ringDrawable = new RingDrawableBuilder()
                .setRingSize(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setRingColor(getResources().getColor(android.R.color.white))
                .setProgressColor(getResources().getColor(R.color.white))
                .setCenterColor(getResources().getColor(android.R.color.white)).build();
        ringDrawable.setListener(this);
        foreBottomLayout = findViewById(R.id.fore_buttom_layout);
        findViewById(R.id.fore_buttom_start).setOnClickListener(this);
        ImageView bt = (ImageView) findViewById(R.id.fore_buttom_end);
        bt.setImageDrawable(ringDrawable);
        bt.setOnTouchListener(new LockTouchListener(this));
        foreColorLayout = findViewById(R.id.forecolor);
        foreNowSpeedView = (TextView) findViewById(R.id.fore_now_speed);
        foreRunTimeView = (TextView) findViewById(R.id.fore_run_time);
    }

    RingDrawable ringDrawable;
    private Animation topInAnim;
    private Animation outUpAnim;
    private Animation inDownAnim;
    private Animation outDownAnim;
    private TextView foreRunTimeView;
    private TextView foreNowSpeedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(false);
        setContentView(R.layout.activity_main_run);
        initViews();
        // The service is bound here and unbound in onDestroy, so the binding lasts exactly as long
        // as this activity.
        bindLocationService();
        initVibrator();
    }

    private Vibrator vibrator;

    private void initVibrator() {
        vibrator = (Vibrator) this
                .getSystemService(Service.VIBRATOR_SERVICE);
    }

    final void vibrate() {
        // Vibrates for 1000 ms.
        vibrator.vibrate(1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pauses location (it does not stop it), clears lastPoint, drops handler message 1, relabels
     * the button and hides the lock icon. It then slides in the stopped overlay, copying the
     * current time and speed text into it. With lastPoint cleared and a tracker distance of zero,
     * the next fix in updateLocation seeds a fresh starting point.
     */
    final void showStoppedState() {
        running = false;
        lastPoint = null;
        handler.removeMessages(1);
        if (locationService != null) {
            locationService.pauseLocation();
        }
        startBtn.setText("开始");
        lockImg.setVisibility(View.GONE);
        if (foreBottomLayout == null) {
            initForeView();
        }
        foreColorLayout.setVisibility(View.VISIBLE);
        foreRunTimeView.setText(runTimeView.getText());
        foreNowSpeedView.setText(nowSpeedView.getText());
        foreBottomLayout.setVisibility(View.VISIBLE);
        foreColorLayout.startAnimation(topInAnim);
        foreBottomLayout.startAnimation(inDownAnim);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * The expand flag stops updateLocation and drawSegment from drawing until it is cleared; both
     * flags keep a second tap from starting another animation in the same direction.
     */
    boolean mapExpanding;
    boolean mapCollapsing;
    MapView mapView;
    BaiduMap baiduMap;
    private UiSettings uiSettings;
    /**
     * Used as the marker direction in drawTrack; no method of this class changes it from 0.
     */
    float bearing = 0f;
    boolean firstLocation = true;

    /**
     * Feeds the tracker's latest position into updateLocation when there is one, then refreshes
     * the display on the UI thread on every tick, with or without a position.
     */
    @Override
    public void onTrackTick() {
        /**
         * 更新位置信息
         */
        if (tracker != null) {
            LatLng curr = tracker.getCurrentLocation();
            if (curr != null) {
                updateLocation(curr);
            }
            runOnUiThread(new UiRefreshRunnable(this));
        }
    }

    @Override
    public void onSpeedChanged(double currentSpeed) {

    }

    @Override
    public void onGpsLost() {
        // Posted to the UI thread because the tracker may report from another thread.
        runOnUiThread(new GpsLostRunnable(this));
    }

    @Override
    public void onLockStateChanged() {
        runOnUiThread(new LockRunnable(this));
    }

    @Override
    public void onAutoStart() {
        // Passes true, so an unstarted tracker gets a new record and a delayed start.
        setRunningState(true);
    }

    /**
     * Computes distance × 1000 × 3.6 ÷ duration: a distance of 2 over a duration of 600 gives 12.
     * A distance of zero or less returns 0, while a positive distance with zero duration yields
     * Infinity under float division.
     */
    public float getAverageSpeed() {
        return tracker.getDistance() > 0 ? tracker.getDistance() * 1000.0F * 3.6F / tracker.getDuration() : 0f;
    }

    CycRecordInfo recordInfo;

    /**
     * A distance under 15, for example 14.9, ends the ride unsaved: location stops, the run
     * database closes and the screen finishes. Otherwise a progress indicator shows, the record id
     * from RecordDbManager is given to the tracker, and a CycRecordInfo is built from the tracker
     * totals with the current time as end and false for its boolean argument. SaveRecordTask then
     * processes it in the background.
     */
    @Override
    public void onFinishRequested() {
        if (tracker.getDistance() < 15) {
            stopLocating();
            RunDbManager.getInstance().close();
            finish();
        } else {
            showProgress();
            RunDbManager.getInstance()
                    .close();
            long recordId = RecordDbManager.getInstance().getRecordId();
            tracker.setRecordId(recordId);
            recordInfo = new CycRecordInfo(tracker.getStartTime(),
                    String.valueOf(ColorfulApplication.getCurrentUid()), ColorfulApplication
                    .getCurrentRole().getId(), tracker.getDistance(), tracker.getMaxSpeed(),
                    getAverageSpeed(), tracker.getDuration(), System.currentTimeMillis(),
                    false, recordId);
            // The task is kept in uploadTask so it stays reachable after this call.
            ActivityUtil.executeTask(uploadTask = new SaveRecordTask(this), new CycRecordInfo[]{recordInfo});
        }

    }

    private AsyncTask uploadTask;

    @Override
    public void onUnlock() {
        // Restores the four views hidden when the lock icon was tapped.
        lockScreen.setVisibility(View.GONE);
        startBtn.setVisibility(View.VISIBLE);
        lockImg.setVisibility(View.VISIBLE);
        gpsVisibleImg.setVisibility(View.VISIBLE);
        gpsStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Start button: while running it stops the ride; otherwise it resumes location manually.
        if (view.getId() == R.id.start_btn) {
            if (running) {
                showStoppedState();
                // Only when some distance was covered is the record updated with null and 0 and
                // the tracker reset with zeros; a stop before any distance leaves both unchanged.
                if (tracker.getDistance() > 0f) {
                    RecordDbManager.getInstance().update(null, 0l);
                    tracker.reset(0d, 0d, 0l);
                }
            } else {
                setRunningState(false);
            }
        } else if (view.getId() == R.id.gps_visible) {
            if (mapViewLayout.getVisibility() == View.GONE && !mapExpanding) {
                mapViewLayout.setVisibility(View.VISIBLE);
                mapExpanding = true;
                // The reveal grows from the top-left corner to the screen height minus 25 pixels,
                // so a 1920-pixel-high screen gives a radius of 1895.
                int revealRadius = ActivityUtil.getDisplayMetrics(this).heightPixels
                        - 25;
                SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mapViewLayout, 0, 0, 0,
                        revealRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                animator.addListener(expandListener);
            }
        } else if (view.getId() == R.id.cancel) {
            if (mapViewLayout.getVisibility() == View.VISIBLE && !mapCollapsing) {
                // Overlays are cleared before collapsing, so the next expand starts with an empty
                // map until lines are drawn again.
                baiduMap.clear();
                mapCollapsing = true;
                int revealRadius = ActivityUtil.getDisplayMetrics(this).heightPixels
                        - 25;
                // Same circle in reverse, shrinking from the full radius to 0.
                SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mapViewLayout, 0, 0, revealRadius,
                        0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                animator.addListener(collapseListener);

            }
        } else if (view.getId() == R.id.current_position) {
            // 当前位置
            if (mapViewLayout.getVisibility() == View.VISIBLE) {
                // Recentres only when a fix exists and the panel is open; the shared builder keeps
                // whatever direction drawTrack last set on it.
                if (currentPoint != null) {
                    locationData = locationBuilder
                            .latitude(currentPoint.latitude)
                            .longitude(currentPoint.longitude).build();
                    baiduMap.setMyLocationData(locationData);
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(currentPoint);
                    baiduMap.animateMapStatus(u);
                }
            }
        } else if (view.getId() == R.id.fore_buttom_start) {
            // The overlay's start button acts only while stopped, so repeated taps cannot resume
            // twice.
            if (!running) {
                setRunningState(false);
            }
        } else if (view.getId() == R.id.lock_img) {
            // Locking hides the start button, lock icon, map toggle and GPS text; onUnlock shows
            // them again.
            if (lockScreen.getVisibility() == View.GONE) {
                lockScreen.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.GONE);
                lockImg.setVisibility(View.GONE);
                gpsVisibleImg.setVisibility(View.GONE);
                gpsStatusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only while running. When the tracker reports a positive last-segment distance and the
     * map is open and not expanding, it draws one line from lastPoint to point, grey above 300 and
     * lineColor otherwise. lastPoint moves to point on every running call, even when nothing is
     * drawn, so the next line starts at the newest position.
     */
    private void drawSegment(LatLng point) {
        if (running) {
            Double distance = tracker.getLastSegmentDistance();
            if (distance != null && distance > 0d) {
                if (mapViewLayout.getVisibility() == View.VISIBLE
                        && !mapExpanding) {
                    trackPoints.add(lastPoint);
                    trackPoints.add(point);
                    if (distance != null && tracker.getLastSegmentDistance() > 300) {
                        polylineOptions.width(lineWidth).color(
                                getResources().getColor(R.color.bg_info_grey));
                    } else {
                        polylineOptions.width(lineWidth).color(lineColor);
                    }
                    polylineOptions.points(trackPoints);
                    baiduMap.addOverlay(polylineOptions);
                    trackPoints.clear();
                }
            }
            lastPoint = point;
        }
    }


    /**
     * super is never called, so the back key does not close this screen, whether or not the lock
     * overlay is shown.
     */
    @Override
    public void onBackPressed() {
        if (lockScreen.getVisibility() == View.GONE) {
        }
    }

    /**
     * Stops the vibrator and the location layer and clears the map. It then schedules
     * DelayedMapRemoveRunnable on the map view three seconds later and releases the service
     * binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
        running = false;
        baiduMap.setMyLocationEnabled(false);
        baiduMap.clear();
        mapView.postDelayed(new DelayedMapRemoveRunnable(this), 3000);
        unbindLocationService();

    }

    List<LatLng> pendingPoints = new ArrayList<LatLng>();

    MyLocationData locationData;
    /**
     * Shared builder with accuracy 0; drawTrack and the current-position tap both reuse it, so any
     * direction set earlier carries into later builds.
     */
    MyLocationData.Builder locationBuilder = new MyLocationData.Builder()
            .accuracy(0);
    private int lineColor = Color.RED;
    /**
     * The initial width of 5 is replaced by lineWidth (8) before every addOverlay in drawTrack and
     * drawSegment.
     */
    private PolylineOptions polylineOptions = new PolylineOptions().width(5)
            .color(lineColor);
    private int lineWidth = 8;
    private SupportAnimator.AnimatorListener expandListener;
    private SupportAnimator.AnimatorListener collapseListener;

    {
        // The instance initializer runs during construction, so both listeners exist before any
        // click can start a reveal.
        expandListener = new ExpandEndListener(this);
        collapseListener = new CollapseEndListener(this);
    }
}
