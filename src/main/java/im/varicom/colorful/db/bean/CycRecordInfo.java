/*
 * Holds one finished ride as an immutable value: all ten fields are public and final, and the
 * constructor sets each one once, in declaration order.
 */
package im.varicom.colorful.db.bean;

/**
 * A finished ride as it is saved: times in ms, distance in metres, speeds in km/h.
 */
public class CycRecordInfo {

    /**
     * Also names the ride's track file in AppPaths.RECORD_DIR.
     */
    public final long startTime;
    public final String userId;
    public final Long roleId;
    public final float distance;
    public final float maxSpeed;
    public final float averageSpeed;
    /**
     * Stored as given, not computed from startTime and endTime, so nothing here makes the values
     * agree.
     */
    public final long duration;
    public final long endTime;
    public final boolean uploaded;
    public final long recordId;

    public CycRecordInfo(long startTime, String userId, Long roleId, float distance, float maxSpeed,
                         float averageSpeed, long duration, long endTime, boolean uploaded, long recordId) {
        this.startTime = startTime;
        this.userId = userId;
        this.roleId = roleId;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.averageSpeed = averageSpeed;
        this.duration = duration;
        this.endTime = endTime;
        this.uploaded = uploaded;
        this.recordId = recordId;
    }
}
