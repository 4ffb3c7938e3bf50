package com.solvetia.ai.vod.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * String and string-set settings of the app, in its default preferences file.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void SaveData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The saved value, or null if none was saved. */
    public String GetData(String key) {
        return sp.getString(key, null);
    }

    public void SaveSetData(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    /** A copy of the saved set that the caller may change, or null if none was saved. */
    public Set<String> GetSetData(String key) {
        Set<String> values = sp.getStringSet(key, null);
        return values == null ? null : new HashSet<>(values);
    }
}
