package im.varicom.colorful.av;

/**
 * Converts camera frames to I420 (planar Y, then U, then V, the chroma at half width and height).
 */
public final class YuvConvertUtils {

    /** The source format: NV21, the camera's default preview format (Y, then interleaved V and U). */
    public static final int FORMAT_NV21 = 1;

    private YuvConvertUtils() {
    }

    /**
     * Crops the source to cropWidth x cropHeight at (cropX, cropY), turns the crop clockwise by rotation
     * degrees (0, 90, 180 or 270) and writes it to dst as I420. Turned by 90 or 270, the result is
     * cropHeight wide and cropWidth high. Returns 0, or -1 for a source format other than NV21.
     */
    public static int convertToI420(byte[] src, int srcWidth, int srcHeight, int cropX, int cropY, int cropWidth,
                                    int cropHeight, int rotation, byte[] dst, int srcFormat) {
        if (srcFormat != FORMAT_NV21) {
            return -1;
        }
        boolean turned = rotation == 90 || rotation == 270;
        int dstWidth = turned ? cropHeight : cropWidth;
        int dstHeight = turned ? cropWidth : cropHeight;
        int uAt = dstWidth * dstHeight;
        int vAt = uAt + uAt / 4;
        int chromaAt = srcWidth * srcHeight;
        for (int dy = 0; dy < dstHeight; dy++) {
            for (int dx = 0; dx < dstWidth; dx++) {
                int sx;
                int sy;
                switch (rotation) {
                    case 90:
                        sx = dy;
                        sy = cropHeight - 1 - dx;
                        break;
                    case 180:
                        sx = cropWidth - 1 - dx;
                        sy = cropHeight - 1 - dy;
                        break;
                    case 270:
                        sx = cropWidth - 1 - dy;
                        sy = dx;
                        break;
                    default:
                        sx = dx;
                        sy = dy;
                }
                sx += cropX;
                sy += cropY;
                dst[dy * dstWidth + dx] = src[sy * srcWidth + sx];
                if ((dx & 1) == 0 && (dy & 1) == 0) {
                    int vu = chromaAt + (sy / 2) * srcWidth + (sx & ~1);
                    int at = (dy / 2) * (dstWidth / 2) + dx / 2;
                    dst[uAt + at] = src[vu + 1];
                    dst[vAt + at] = src[vu];
                }
            }
        }
        return 0;
    }
}
