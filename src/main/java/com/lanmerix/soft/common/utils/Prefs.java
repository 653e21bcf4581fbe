/*
 * Reads and writes string and boolean settings in a private SharedPreferences file; with picks the
 * shared default file or a named one, and each instance wraps one file.
 */
package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings in a SharedPreferences file: the app's default file, or a named one.
 */
public class Prefs {
    private static final String DEFAULT_FILE = "prefs";
    private SharedPreferences preferences;

    private Prefs(Context context, String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context, DEFAULT_FILE);
    }

    public static Prefs with(Context context, String file) {
        return new Prefs(context, file);
    }

    public String read(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return read(key, defValue);
    }

    public void write(String key, String value) {
        // apply stores the value in memory at once and writes the file in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean readBoolean(String key) {
        return readBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
