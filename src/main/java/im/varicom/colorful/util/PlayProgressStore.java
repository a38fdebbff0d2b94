/*
 * Static typed getters and putters over one private SharedPreferences file, fetched from the
 * application context on each call. Each getter returns the given default when the key is absent.
 * Each put or remove edits one key and applies it asynchronously, so a read right after a put in
 * the same process sees the new value even while the disk write may still be pending.
 */
package im.varicom.colorful.util;

import android.content.Context;
import android.content.SharedPreferences;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The app's key-value store on the device (one SharedPreferences file).
 */
public final class PlayProgressStore {

    /**
     * Changing this name points every call at a new, empty file, and values stored under the old
     * name are no longer read.
     */
    private static final String NAME = "colorful";

    private PlayProgressStore() {
    }

    /**
     * Nothing is cached: each call asks the application context for the file, so any class can use
     * the store without holding a Context.
     */
    private static SharedPreferences preferences() {
        return ColorfulApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    /**
     * Reading a key with a getter of a different type than it was put with throws
     * ClassCastException, for example getInt on a key written by putLong.
     */
    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }
}
