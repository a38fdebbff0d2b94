/*
 * Exercises the ride-tracking screen with a real LocationService bound in, feeding it simulated
 * GPS fixes and reading back the figures, map overlays, stored record and uploaded ride. The setup
 * binds the service, enables the GPS provider and opens the screen. Each test then uses
 * startTracking to let the one-second delayed start run and fix to deliver positions. The start,
 * end and map controls walk the pause, finish and map flows. Expected distances follow from the
 * latitude steps: 0.0005° is about 55.6 m and 0.01° about 1.11 km.
 */
package im.varicom.colorful.activity.runing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import im.varicom.colorful.TestColorfulApplication;
import im.varicom.colorful.db.manager.RecordDbManager;
import im.varicom.colorful.service.LocationService;
import im.varicom.company.pcom320.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainRunActivityTest {

    /**
     * Base wall-clock time for fix timestamps: each fix is stamped T0 plus its second argument.
     * The 0:00:20 ride time expected in one test matches these stamps (0 to 20 s), not the more
     * than 30 s the elapsed clock moves in that test.
     */
    private static final long T0 = 1700000000000L;

    private Application app;
    private LocationService service;
    private ShadowLocationManager locations;
    private MainRunActivity activity;

    @Before
    public void openRideScreen() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the service and the screen start, so neither of them sees the location
        // permission missing.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.setupService(LocationService.class);
        // The screen's bindService is answered with this service's own binder, which is how the
        // screen comes to hold the service's tracker.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(null));
        // The shadow of the service's own location manager, so listener counts and simulated fixes
        // refer to the manager the service registers with.
        locations = shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(MainRunActivity.class).setup().get();
        // Runs the main-thread work posted during startup; work delayed by a second stays queued
        // until startTracking releases it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTheMapHiddenAndTheServiceTrackerHandedOver() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_btn).getVisibility());
        assertEquals(View.GONE, activity.mapViewLayout.getVisibility());
        assertSame(service.getTracker(), activity.tracker);
    }

    @Test
    public void autoStartCreatesARecordAndTracksAfterOneSecond() {
        // Opening the screen has already created a database record and switched the button to its
        // pause label, but the tracker waits a second.
        assertTrue(RecordDbManager.getInstance().getRecordId() > 0);
        assertEquals("暂停", text(R.id.start_btn));
        assertFalse(activity.tracker.hasStarted());

        // Advancing one second runs the delayed start, which registers exactly one GPS listener.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(activity.tracker.hasStarted());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void eachFixUpdatesTheFiguresAndDrawsSegmentsGreyAbove300m() {
        startTracking();
        revealMap();

        // Worked figures: the first step is about 55.6 m and the second about 1,112 m, so the
        // distance is about 1.17 km. The speed shown is the fixes' 5 m/s times 3.6, which is 18.0
        // km/h.
        fix(30.0, 120.0, 0);
        fix(30.0005, 120.0, 10);
        fix(30.0105, 120.0, 20);

        assertEquals("0:00:20", text(R.id.run_time));
        assertEquals("18.0", text(R.id.now_speed));
        assertEquals("1.17", text(R.id.distance));
        List<?> overlays = activity.baiduMap.getOverlays();
        // One polyline per step between fixes: the 55.6 m step stays red, and the 1,112 m step is
        // over 300 m, so it is drawn grey.
        assertEquals(2, overlays.size());
        assertEquals(0xffff0000, ((Polyline) overlays.get(0)).getColor());
        assertEquals(activity.getResources().getColor(R.color.bg_info_grey), ((Polyline) overlays.get(1)).getColor());
    }

    @Test
    public void averageSpeedIsKilometresPerHourAndZeroWithoutDistance() {
        startTracking();
        // Before any fix the average is exactly 0.
        assertEquals(0f, activity.getAverageSpeed(), 0f);

        fix(30.0, 120.0, 0);
        fix(30.0005, 120.0, 10);

        // About 55.6 m over the 10 s between the fixes' timestamps is 5.56 m/s; times 3.6 that is
        // about 20.0 km/h, and the 0.1 tolerance covers rounding.
        assertEquals(20.0f, activity.getAverageSpeed(), 0.1f);
    }

    @Test
    public void pauseStoresTheFiguresAndStopsLocatingAndResumeLocatesAgain() {
        startTracking();
        fix(30.0, 120.0, 0);
        fix(30.0005, 120.0, 10);
        float distance = activity.tracker.getDistance();

        // While tracking, the start button pauses. It shows the cover panel with a copy of the run
        // time, removes the GPS listener and writes the distance to the stored record.
        activity.findViewById(R.id.start_btn).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.forecolor).getVisibility());
        assertEquals(text(R.id.run_time), text(R.id.fore_run_time));
        assertEquals("开始", text(R.id.start_btn));
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(distance, record()[0], 0.01);

        // The cover panel's start button resumes, registering a GPS listener again and hiding the
        // panel.
        activity.findViewById(R.id.fore_buttom_start).performClick();
        // This fix is about 11 km from the last one. The distance stays unchanged, so the jump
        // across the pause is not counted.
        fix(30.1, 120.0, 60);

        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(View.GONE, activity.findViewById(R.id.forecolor).getVisibility());
        assertEquals("a fix after the pause starts a new segment", distance, activity.tracker.getDistance(), 0f);
    }

    @Test
    public void finishingARideSavesUploadsAndOpensItsMap() {
        startTracking();
        fix(30.0, 120.0, 0);
        fix(30.0005, 120.0, 10);
        // Remembers the backend's ride count so the test can check that exactly one ride is added.
        int ridesBefore = TestColorfulApplication.backend().getRides().size();
        activity.findViewById(R.id.start_btn).performClick();

        // Finishing needs the end button held, not tapped. Saving and uploading then run in the
        // background, so the test waits until the map screen is started.
        holdEndButton();
        TestColorfulApplication.awaitMainThread(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen is keyed by the tracker's start time.
        assertEquals(activity.tracker.getStartTime(), map.getLongExtra("keyId", 0));
        assertTrue(activity.isFinishing());
        List<JsonObject> rides = TestColorfulApplication.backend().getRides();
        assertEquals(ridesBefore + 1, rides.size());
        JsonObject ride = rides.get(rides.size() - 1);
        assertEquals("20001", ride.get("rid").getAsString());
        assertEquals(String.valueOf(activity.tracker.getDistance()), ride.get("distance").getAsString());
        // The uploaded begin time is the start time cut to whole seconds; for example
        // 1700000000123 becomes 1700000000000.
        assertEquals(activity.tracker.getStartTime() / 1000 * 1000, ride.get("begTime").getAsLong());
        // The uploaded file text has one line per fix, two here.
        assertEquals(2, ride.get("file").getAsString().split("\n").length);
        // The stored record now carries an end time.
        assertTrue(record()[1] > 0);
    }

    @Test
    public void finishingUnder15mJustCloses() {
        startTracking();
        // A single fix gives no distance, which is under the 15 m the screen needs to save a ride,
        // so finishing only closes the screen: no upload and no map screen.
        fix(30.0, 120.0, 0);
        int ridesBefore = TestColorfulApplication.backend().getRides().size();
        activity.findViewById(R.id.start_btn).performClick();

        holdEndButton();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ridesBefore, TestColorfulApplication.backend().getRides().size());
    }

    @Test
    public void mapPanelRevealsCentresOnTheLastFixAndHides() {
        startTracking();
        fix(30.0, 120.0, 0);

        revealMap();
        assertEquals(View.VISIBLE, activity.mapViewLayout.getVisibility());
        activity.findViewById(R.id.current_position).performClick();
        // Centring uses the very point object of the last fix.
        assertSame(activity.currentPoint, activity.baiduMap.getMapStatus().target);

        activity.findViewById(R.id.cancel).performClick();
        // 600 ms lets the hide animation run out; hiding also clears the drawn overlays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.mapViewLayout.getVisibility());
        assertTrue(activity.baiduMap.getOverlays().isEmpty());
    }

    @Test
    public void lockHidesTheControlsUntilALongEnoughDrag() {
        activity.findViewById(R.id.lock_img).performClick();
        View lockScreen = activity.findViewById(R.id.lock_screen);
        assertEquals(View.VISIBLE, lockScreen.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gps_visible).getVisibility());
        // Idling lets layout run, so the lock screen has a width to drag across.
        shadowOf(Looper.getMainLooper()).idle();
        int width = lockScreen.getWidth();
        assertTrue(width > 0);

        // A drag of a quarter of the width leaves the lock on; a drag of 90% of the width unlocks
        // it and brings the controls back.
        drag(lockScreen, width / 4f);
        assertEquals(View.VISIBLE, lockScreen.getVisibility());
        drag(lockScreen, width * 0.9f);

        assertEquals(View.GONE, lockScreen.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gps_status_text).getVisibility());
    }

    @Test
    public void lostGpsIsShownAndVibrates() {
        startTracking();

        // Turning the GPS provider off while tracking shows the lost-signal text and starts the
        // vibrator.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.gps_lost), text(R.id.gps_status_text));
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void backDoesNothingAndTheNavigationLeftButtonCloses() {
        // Back is ignored; only the navigation bar's left button finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.navigationLeftText).performClick();
        assertTrue(activity.isFinishing());
    }

    private void startTracking() {
        // One second of main-looper time releases the screen's delayed tracker start.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void revealMap() {
        activity.findViewById(R.id.gps_visible).performClick();
        // The panel animates: mapExpanding is true during the animation and false once 600 ms have
        // passed.
        assertTrue(activity.mapExpanding);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(activity.mapExpanding);
    }

    /** A GPS fix at 5 m/s (18 km/h), {@code second}s after T0; the clock moves on, as fixes come a second apart at most. */
    private void fix(double latitude, double longitude, int second) {
        // Each fix first moves the elapsed clock 10 s, so its elapsed-realtime stamp is newer than
        // the previous fix's. Its wall-clock time is set separately from T0 and second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(T0 + second * 1000L);
        location.setSpeed(5f);
        location.setAccuracy(5f);
        // Idling after delivery lets the screen update its views and map from the fix before the
        // test reads them.
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void holdEndButton() {
        View end = activity.findViewById(R.id.fore_buttom_end);
        long now = SystemClock.uptimeMillis();
        // Only a press is sent, never a release; 1.1 s of idling keeps the button held for more
        // than a second.
        end.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void drag(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down, move and up share the same times, so only the horizontal distance varies between
        // calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + distance, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The current record's distance and end time, as stored. */
    private double[] record() {
        // Opens the app's record.db read-only to see what was written to storage, as opposed to
        // what the tracker holds in memory.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("record.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT distance, end_time FROM record WHERE _id = ?",
                new String[]{String.valueOf(RecordDbManager.getInstance().getRecordId())});
        // The row is assumed to exist; without it, moveToFirst fails and the reads that follow
        // throw.
        cursor.moveToFirst();
        double[] record = {cursor.getDouble(0), cursor.getDouble(1)};
        cursor.close();
        db.close();
        return record;
    }
}
