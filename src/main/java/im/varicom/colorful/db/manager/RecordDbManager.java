package im.varicom.colorful.db.manager;

import android.content.ContentValues;
import android.content.Context;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.CycRecordInfo;
import im.varicom.colorful.util.track.RecordTracker;

/**
 * The rides recorded on this device: a record is created when a ride starts, takes the tracker's
 * figures at each pause, and is completed when the ride is saved.
 */
public class RecordDbManager {

    private static RecordDbManager instance;

    private final Context context;
    private final DbHelper helper;
    private long recordId;
    private RecordTracker tracker;

    private RecordDbManager(Context context) {
        this.context = context;
        helper = new DbHelper(context, "record.db", "CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " start_time INTEGER, user_id TEXT, role_id INTEGER, distance REAL DEFAULT 0,"
                + " max_speed REAL DEFAULT 0, aver_speed REAL DEFAULT 0, duration INTEGER DEFAULT 0,"
                + " end_time INTEGER, uploaded INTEGER DEFAULT 0)");
    }

    public static synchronized RecordDbManager getInstance() {
        if (instance == null || instance.context != ColorfulApplication.getAppContext()) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new RecordDbManager(ColorfulApplication.getAppContext());
        }
        return instance;
    }

    public void createRecord() {
        ContentValues values = new ContentValues();
        values.put("start_time", System.currentTimeMillis());
        recordId = helper.getWritableDatabase().insert("record", null, values);
    }

    public long getRecordId() {
        return recordId;
    }

    /** The tracker that records into the current record. */
    public void setTracker(RecordTracker tracker) {
        this.tracker = tracker;
    }

    /** Writes the tracker's figures to the record; null and 0 stand for the current tracker and record. */
    public void update(RecordTracker tracker, long recordId) {
        RecordTracker source = tracker == null ? this.tracker : tracker;
        ContentValues values = new ContentValues();
        values.put("distance", source.getDistance());
        values.put("duration", source.getDuration());
        values.put("max_speed", source.getMaxSpeed());
        write(recordId == 0 ? this.recordId : recordId, values);
    }

    /** Completes the record with the ride's summary. */
    public void save(CycRecordInfo info) {
        ContentValues values = new ContentValues();
        values.put("distance", info.distance);
        values.put("duration", info.duration);
        values.put("max_speed", info.maxSpeed);
        values.put("start_time", info.startTime);
        values.put("user_id", info.userId);
        values.put("role_id", info.roleId);
        values.put("aver_speed", info.averageSpeed);
        values.put("end_time", info.endTime);
        values.put("uploaded", info.uploaded ? 1 : 0);
        write(info.recordId, values);
    }

    private void write(long id, ContentValues values) {
        helper.getWritableDatabase().update("record", values, "_id = ?", new String[]{String.valueOf(id)});
    }
}
