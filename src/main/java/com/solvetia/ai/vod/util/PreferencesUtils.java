/*
 * Writes and reads number settings through one shared instance that opens the preferences file by
 * name on each call from the application context, so callers pass no context.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetia.ai.vod.MyApplication;

/**
 * Number settings of the app, in the same preferences file as SharedPreferencesUtils.
 */
public class PreferencesUtils {
    private static final PreferencesUtils instance = new PreferencesUtils();

    private PreferencesUtils() {
    }

    public static PreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        MyApplication app = MyApplication.getInstance();
        // The file name is the package name plus "_preferences", the same name
        // SharedPreferencesUtils builds, so both classes see the same keys.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // getLong right after sees the new value.
        sp().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}
