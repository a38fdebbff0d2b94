/*
 * Answers connectivity questions from the ConnectivityManager's active network, which is read
 * afresh through the application context on each call.
 */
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
        NetworkInfo network = activeNetwork();
        // No active network gives false. Wi-Fi counts only when it is the active network and is
        // connected.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the device is connected at all. */
    public static boolean isEnabled() {
        NetworkInfo network = activeNetwork();
        // Any connected network type counts here, whether it is mobile or Wi-Fi.
        return network != null && network.isConnected();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ColorfulApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
