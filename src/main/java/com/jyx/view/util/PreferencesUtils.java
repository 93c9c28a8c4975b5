package com.jyx.view.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    public static boolean putLong(Context context, String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    /** -1 when nothing is stored under the key. */
    public static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, -1);
    }
}
