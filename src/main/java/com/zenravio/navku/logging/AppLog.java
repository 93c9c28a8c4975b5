/*
 * Sends tagged messages to logcat at error, debug or info level, but only after setEnabled(true);
 * logging starts switched off.
 */
package com.zenravio.navku.logging;

import android.util.Log;

/**
 * The app's log switch: messages reach logcat only while logging is enabled.
 */
public class AppLog {
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf passes a null message on as the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
