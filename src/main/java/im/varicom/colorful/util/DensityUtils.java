package im.varicom.colorful.util;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * Sizes in the app's display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * ColorfulApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ColorfulApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
