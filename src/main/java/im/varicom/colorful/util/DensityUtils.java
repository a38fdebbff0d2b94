/*
 * Converts dp to pixels and reads the screen width, both from the application context's current
 * display metrics.
 */
package im.varicom.colorful.util;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * Sizes in the app's display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * ColorfulApplication.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return ColorfulApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
