/*
 * Shows a short toast on each connectivity-change broadcast when ConfigChecker.isEnabled() reports
 * false. Screens register and unregister the one shared receiver with their own context.
 */
package im.varicom.colorful.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.Toast;

import im.varicom.colorful.net.ConfigChecker;
import im.varicom.company.pcom320.R;

/**
 * Tells the user when the device loses its connection, while a screen that registered it is there.
 */
public class NetworkDetectorReceiver extends BroadcastReceiver {

    /**
     * There is one shared instance, so unregister removes the same object that register added.
     * Unregistering a receiver that is not registered makes Android throw
     * IllegalArgumentException.
     */
    private static final NetworkDetectorReceiver INSTANCE = new NetworkDetectorReceiver();

    public static void register(Context context) {
        context.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context) {
        context.unregisterReceiver(INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConfigChecker.isEnabled()) {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
