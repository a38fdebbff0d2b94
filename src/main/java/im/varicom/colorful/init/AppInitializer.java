package im.varicom.colorful.init;

import android.content.Context;

import im.varicom.colorful.config.AppPaths;

import java.io.File;

/**
 * What the app sets up once its main screen opens: the folders it keeps files in.
 */
public final class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        for (String dir : new String[]{AppPaths.IMAGE_DIR, AppPaths.SWITCH_IMAGE_DIR, AppPaths.SWITCH_FILE_DIR}) {
            new File(dir).mkdirs();
        }
    }
}
