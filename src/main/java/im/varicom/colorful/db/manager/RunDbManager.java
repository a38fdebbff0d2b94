/*
 * Stores ride track points in the run_point table of run.db and reads them back by the ride's
 * start time, which ties a point to its ride. One instance serves the current application context;
 * a new context closes the old helper and builds a fresh one.
 */
package im.varicom.colorful.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The track points of the rides, by the start time of their ride.
 */
public class RunDbManager {

    private static RunDbManager instance;

    private final Context context;
    private final DbHelper helper;

    private RunDbManager(Context context) {
        this.context = context;
        helper = new DbHelper(context, "run.db", "CREATE TABLE run_point (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " start_time INTEGER, lat REAL, lng REAL, time INTEGER)");
    }

    public static synchronized RunDbManager getInstance() {
        // The contexts are compared by identity, so any new application context replaces the
        // instance.
        if (instance == null || instance.context != ColorfulApplication.getAppContext()) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new RunDbManager(ColorfulApplication.getAppContext());
        }
        return instance;
    }

    public void addPoint(long startTime, LatLng point, long time) {
        ContentValues values = new ContentValues();
        values.put("start_time", startTime);
        values.put("lat", point.latitude);
        values.put("lng", point.longitude);
        values.put("time", time);
        // Each point is one row, and the row id records the order in which points arrived.
        helper.getWritableDatabase().insert("run_point", null, values);
    }

    public List<LatLng> getPoints(long startTime) {
        List<LatLng> points = new ArrayList<LatLng>();
        // Ordering by _id returns points in the order they were added; a start time with no points
        // gives an empty list.
        Cursor cursor = helper.getReadableDatabase().query("run_point", new String[]{"lat", "lng"}, "start_time = ?",
                new String[]{String.valueOf(startTime)}, null, null, "_id");
        while (cursor.moveToNext()) {
            points.add(new LatLng(cursor.getDouble(0), cursor.getDouble(1)));
        }
        cursor.close();
        return points;
    }

    public void close() {
        helper.close();
    }
}
