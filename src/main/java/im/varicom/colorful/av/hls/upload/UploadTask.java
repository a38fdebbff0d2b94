package im.varicom.colorful.av.hls.upload;

/**
 * One upload of a live room. Task type 6 is a single file, or a room command ("cmd:" and JSON) of an
 * offline live; type 7 is a segment with its index, the count of segments so far and its type. The
 * callback is not stored.
 */
public class UploadTask {

    private final int taskType;
    private final int count;
    private final String roomNo;
    private final String fileName;
    private final int segmentIndex;
    private final int type;
    private final boolean offline;
    private final transient UploadCallback callback;

    public UploadTask(int taskType, int count, String roomNo, String fileName, int segmentIndex, int type,
                      boolean offline, UploadCallback callback) {
        this.taskType = taskType;
        this.count = count;
        this.roomNo = roomNo;
        this.fileName = fileName;
        this.segmentIndex = segmentIndex;
        this.type = type;
        this.offline = offline;
        this.callback = callback;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getFileName() {
        return fileName;
    }

    public int getCount() {
        return count;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getType() {
        return type;
    }

    UploadCallback getCallback() {
        return callback;
    }
}
