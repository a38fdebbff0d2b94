/*
 * Lists the device's external videos, newest first, by file path and returns the tapped one to the
 * caller. onCreate reads each video's path and duration from the media store into two parallel
 * lists and then shows the paths. onItemClick uses the tapped position in both lists to build the
 * result and closes the screen.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import im.varicom.company.pcom320.R;

/**
 * Picks a video of the device; tapping one hands back its path as "extra_video_path" and its length in
 * seconds as "extra_video_time".
 */
public class VideoPickActivity extends NavigationActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept index-aligned with durations: entry i of each list comes from the same cursor row.
     */
    private final List<String> paths = new ArrayList<String>();
    private final List<Long> durations = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
            durations.add(cursor.getLong(1));
        }
        if (cursor != null) {
            cursor.close();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setNavigationTitle(getString(R.string.video_pick_title));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The media store gives durations in milliseconds, cut here to whole seconds, so 95400
        // becomes 95.
        setResult(RESULT_OK, new Intent().putExtra("extra_video_path", paths.get(position))
                .putExtra("extra_video_time", (int) (durations.get(position) / 1000)));
        finish();
    }
}
