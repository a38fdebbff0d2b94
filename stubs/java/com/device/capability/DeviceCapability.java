/*
 * Plain stand-in for the device capability probe (not served by any registry): the device's level is
 * the heap, in MB, that the system grants the app (ActivityManager's memory class).
 */
package com.device.capability;

import android.app.ActivityManager;
import android.content.Context;

public final class DeviceCapability {

    private DeviceCapability() {
    }

    public static int getLevel(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
}
