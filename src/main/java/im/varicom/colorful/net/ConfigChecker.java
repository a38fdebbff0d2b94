package im.varicom.colorful.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * What the device's connection allows.
 */
public final class ConfigChecker {

    private ConfigChecker() {
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) ColorfulApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
