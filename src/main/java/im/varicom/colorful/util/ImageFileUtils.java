package im.varicom.colorful.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import im.varicom.colorful.config.AppPaths;

public final class ImageFileUtils {

    private ImageFileUtils() {
    }

    /** Saves the picture as a JPEG under the app's image folder; the path, or null with no picture. */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppPaths.IMAGE_DIR, fileName + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
