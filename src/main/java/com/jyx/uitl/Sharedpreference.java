package com.jyx.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key/value store of the app, kept in the app's default SharedPreferences
 * (the same file as com.tdpanda.npclib.www.util.SharedpreferenceUtils).
 */
public class Sharedpreference {

    private static Sharedpreference instance;
    private SharedPreferences preferences;

    private Sharedpreference() {
    }

    public static Sharedpreference getinitstance(Context context) {
        if (instance == null) {
            instance = new Sharedpreference();
        }
        instance.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return instance;
    }

    public String getstring(String key) {
        return preferences.getString(key, "");
    }

    public void setstring(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getint(String key) {
        return preferences.getInt(key, 0);
    }

    public void setint(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getlong(String key) {
        return preferences.getLong(key, 0);
    }

    public void setlong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBooleanf(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setboolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
