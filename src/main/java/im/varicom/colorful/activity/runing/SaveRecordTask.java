/*
 * Stores the finished ride in the record database and writes its track points to a file, all off
 * the main thread. Once that work returns, the screen's upload starts on the main thread.
 */
package im.varicom.colorful.activity.runing;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.db.bean.CycRecordInfo;
import im.varicom.colorful.db.manager.RecordDbManager;
import im.varicom.colorful.db.manager.RunDbManager;

/**
 * Saves the finished ride and writes its track file ("lat,lng" a line, named after the start time),
 * then has the screen upload it.
 */
class SaveRecordTask extends AsyncTask<CycRecordInfo, Void, Void> {

    private final MainRunActivity activity;

    SaveRecordTask(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(CycRecordInfo... infos) {
        CycRecordInfo info = infos[0];
        RecordDbManager.getInstance().save(info);
        // The file is named after the ride's start time, the same key that fetches its points
        // below.
        File file = new File(AppPaths.RECORD_DIR + info.startTime);
        // Creates the record directory if it is missing, before the writer opens the file.
        file.getParentFile().mkdirs();
        try {
            Writer writer = new FileWriter(file);
            for (LatLng point : RunDbManager.getInstance().getPoints(info.startTime)) {
                writer.write(point.latitude + "," + point.longitude + "\n");
            }
            writer.close();
        } catch (IOException e) {
            // A write failure ends the task with an unchecked exception, so onPostExecute and the
            // upload do not run.
            throw new IllegalStateException("cannot write " + file, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.uploadRecord();
    }
}
