package com.tdpanda.npclib.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key/value store, kept in the app's default SharedPreferences
 * (the same file as com.jyx.uitl.Sharedpreference).
 */
public class SharedpreferenceUtils {

    private static SharedpreferenceUtils instance;
    private SharedPreferences preferences;

    private SharedpreferenceUtils() {
    }

    public static SharedpreferenceUtils getInitstance(Context context) {
        if (instance == null) {
            instance = new SharedpreferenceUtils();
        }
        instance.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
