/*
 * Lists the offline lives kept as stored upload tasks, and on a tap creates that live's room on
 * the server again, then uploads its stored files under the new room number. Each live is marked
 * by one task whose file name is "cmd:" followed by JSON holding its title, address, longitude and
 * latitude, and its other tasks share that task's room number. Once the room answers, the activity
 * is the callback of every upload it queued, and when the manager is idle the live's stored tasks
 * are removed and the list is built again.
 */
package im.varicom.colorful.av.hls;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.varicom.api.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.hls.request.CreateRoomParam;
import im.varicom.colorful.av.hls.request.CreateRoomRequest;
import im.varicom.colorful.av.hls.upload.UploadCallback;
import im.varicom.colorful.av.hls.upload.UploadManager;
import im.varicom.colorful.av.hls.upload.UploadTask;
import im.varicom.colorful.av.hls.upload.UploadTaskStore;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.company.pcom320.R;

/**
 * The upload list of offline lives; tapping one creates its room, uploads its files and drops its tasks.
 */
public class HLSUploadActivity extends NavigationActivity implements AdapterView.OnItemClickListener,
        ResponseListener<String>, UploadCallback {

    private final List<UploadTask> lives = new ArrayList<UploadTask>();
    private final UploadManager uploadManager = new UploadManager();
    ListView listView;
    /**
     * Room number of the offline live tapped last; onResponse and onUploaded use it to find that
     * live's stored tasks and then to drop them.
     */
    private String offlineRoomNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setNavigationTitle(getString(R.string.hls_upload_title));
        showLives();
    }

    private void showLives() {
        List<String> titles = new ArrayList<String>();
        // lives and the adapter's titles are filled in the same order, so a list position indexes
        // straight into lives.
        lives.clear();
        for (UploadTask task : UploadTaskStore.load()) {
            if (task.getFileName().startsWith("cmd:")) {
                lives.add(task);
                titles.add(cmd(task).get("title").getAsString());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    private static JsonObject cmd(UploadTask task) {
        // Skips the four characters of the "cmd:" prefix and parses the rest as JSON.
        return JsonUtil.fromJson(task.getFileName().substring(4), JsonObject.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        offlineRoomNo = lives.get(position).getRoomNo();
        JsonObject cmd = cmd(lives.get(position));
        CreateRoomParam param = new CreateRoomParam(ColorfulApplication.getToken());
        param.setRid(ColorfulApplication.getCurrentRole().getId());
        param.setIid(ColorfulApplication.getCurrentRole().getInterestId());
        param.setTitle(cmd.get("title").getAsString());
        param.setSummary("");
        param.setCover("");
        // The stored address is sent as the area id.
        param.setAreaId(cmd.get("address").getAsString());
        param.setLongitude(cmd.get("longitude").getAsDouble());
        param.setLatitude(cmd.get("latitude").getAsDouble());
        executeRequest(new CreateRoomRequest(param, this, new ErrorListener(this)));
    }

    @Override
    public void onResponse(String roomNo) {
        for (UploadTask task : UploadTaskStore.load()) {
            // Only the tapped live's file tasks are queued, each copied with the new room number;
            // the cmd task itself is never uploaded.
            if (task.getRoomNo().equals(offlineRoomNo) && !task.getFileName().startsWith("cmd:")) {
                uploadManager.addTask(new UploadTask(task.getTaskType(), task.getCount(), roomNo, task.getFileName(),
                        task.getSegmentIndex(), task.getType(), false, this));
            }
        }
        // Checks once right away, so a live with no file tasks is removed at once instead of
        // waiting for a callback that never comes.
        onUploaded(0, 0);
    }

    @Override
    public void onUploaded(long bytes, long millis) {
        // Runs after each upload; the stored tasks are dropped only when nothing is left in the
        // manager.
        if (uploadManager.isIdle()) {
            UploadTaskStore.remove(offlineRoomNo);
            showLives();
        }
    }
}
