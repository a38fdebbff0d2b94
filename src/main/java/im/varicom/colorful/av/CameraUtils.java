package im.varicom.colorful.av;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks camera settings from what the camera supports, and switches its light.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** The supported preview size nearest to width x height. */
    public static Camera.Size getPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }

    /** The supported range (in thousandths of a frame per second) whose top is nearest to fps, the higher floor first. */
    public static int[] getPreviewFpsRange(int fps, Camera.Parameters parameters) {
        int wanted = fps * 1000;
        int[] best = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (best == null || Math.abs(range[1] - wanted) < Math.abs(best[1] - wanted)
                    || (range[1] == best[1] && range[0] > best[0])) {
                best = range;
            }
        }
        return best;
    }

    /** The torch, or else the flash, goes on; a closed camera (null) has no light to switch. */
    public static void openFlash(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON);
    }

    public static void closeFlash(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private static void setFlashMode(Camera camera, String... modes) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        for (String mode : modes) {
            if (supported != null && supported.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                return;
            }
        }
    }
}
