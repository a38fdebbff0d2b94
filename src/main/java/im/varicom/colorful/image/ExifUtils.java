/*
 * Reads a photo file's EXIF orientation tag and maps it to a rotation in degrees.
 */
package im.varicom.colorful.image;

import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

public final class ExifUtils {

    private ExifUtils() {
    }

    /** How far the photo at the file address is turned, in degrees (0, 90, 180 or 270). */
    public static int getRotation(Uri uri) throws IOException {
        // Only the path part of the Uri is used, so this suits file Uris. A missing tag reads as
        // ORIENTATION_NORMAL and gives 0.
        switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped and transposed orientations also give 0, because only the three plain
            // rotations are mapped.
            default:
                return 0;
        }
    }
}
