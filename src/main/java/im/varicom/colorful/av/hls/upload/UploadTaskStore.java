/*
 * Keeps offline upload tasks as one JSON array under a single PlayProgressStore key. save and
 * remove each load the whole list, change it and write it back, synchronized on the class so
 * concurrent edits are not lost.
 */
package im.varicom.colorful.av.hls.upload;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import im.varicom.colorful.util.PlayProgressStore;

/**
 * The upload tasks of offline lives, kept on the phone for the upload list.
 */
public final class UploadTaskStore {

    private static final String KEY = "hls_upload_tasks";
    private static final Gson GSON = new Gson();

    private UploadTaskStore() {
    }

    public static synchronized void save(UploadTask task) {
        List<UploadTask> tasks = load();
        tasks.add(task);
        PlayProgressStore.putString(KEY, GSON.toJson(tasks));
    }

    public static synchronized void remove(String roomNo) {
        List<UploadTask> tasks = load();
        // Counting down keeps the remaining indexes valid as items go; every task of the room is
        // removed.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).getRoomNo().equals(roomNo)) {
                tasks.remove(i);
            }
        }
        PlayProgressStore.putString(KEY, GSON.toJson(tasks));
    }

    public static synchronized List<UploadTask> load() {
        return GSON.fromJson(PlayProgressStore.getString(KEY, "[]"), new TypeToken<List<UploadTask>>() { }.getType());
    }
}
