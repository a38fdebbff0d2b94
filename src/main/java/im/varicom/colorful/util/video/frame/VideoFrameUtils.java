package im.varicom.colorful.util.video.frame;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public final class VideoFrameUtils {

    private VideoFrameUtils() {
    }

    /** A frame of the video as its thumbnail, or null when none can be read. */
    public static Bitmap createThumbnail(String videoPath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /** The thumbnail scaled and cropped to width x height, or null when none can be read. */
    public static Bitmap createVideoThumbnail(String videoPath, int width, int height, int kind) {
        return ThumbnailUtils.extractThumbnail(createThumbnail(videoPath, kind), width, height);
    }
}
