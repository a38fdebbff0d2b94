package im.varicom.colorful.config;

import java.io.File;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * Where the app keeps its files on the device.
 */
public final class AppPaths {

    private static final String ROOT = ColorfulApplication.getAppContext().getFilesDir().getAbsolutePath()
            + File.separator;
    /** Ride track files, each named after its ride's start time. */
    public static final String RECORD_DIR = ROOT + "record" + File.separator;
    /** Pictures the app makes, such as video covers. */
    public static final String IMAGE_DIR = ROOT + "image" + File.separator;
    /** The live recorder's frame and audio parts, encoded segments, playlist and cover. */
    public static final String HLS_DIR = ROOT + "hls" + File.separator;
    /** Chat voice messages, recorded and downloaded. */
    public static final String voiceDir = ROOT + "voice" + File.separator;
    /** Chat videos that were downloaded. */
    public static final String videoDir = ROOT + "video" + File.separator;
    /** Each interest world's switch picture (type 1) and switch file (type 2). */
    public static final String SWITCH_IMAGE_DIR = ROOT + "switch_image" + File.separator;
    public static final String SWITCH_FILE_DIR = ROOT + "switch_file" + File.separator;

    private AppPaths() {
    }
}
