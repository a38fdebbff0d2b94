package im.varicom.colorful.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The SD card (external storage): whether it is mounted and how much room is left on it.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableBytes() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
