package com.tdpanda.npclib.www.util;

import android.util.Log;

/** Logcat output, off until openLog(true). */
public class LogUtil {

    private static boolean isOpen = false;

    public static void openLog(boolean open) {
        isOpen = open;
    }

    public static void LogError(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void LogInfo(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogDebug(String tag, String msg) {
        if (isOpen) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
