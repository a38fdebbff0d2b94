package im.varicom.colorful.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The device's network setting as the app sees it.
 */
public final class ConfigChecker {

    private ConfigChecker() {
    }

    public static boolean isWifi() {
        NetworkInfo network = ((ConnectivityManager) ColorfulApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
