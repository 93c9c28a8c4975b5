package com.jyx.uitl;

import android.content.Context;

/** Remembers, for the day, which ad slot the user has clicked. */
public class AdViewControl {

    public static boolean getIsAdviewOnclick(Context context, String appId, String slotId) {
        return Sharedpreference.getinitstance(context).getBooleanf(key(appId, slotId));
    }

    public static void setAdviewOnclick(Context context, String appId, String slotId) {
        Sharedpreference.getinitstance(context).setboolean(key(appId, slotId), true);
    }

    private static String key(String appId, String slotId) {
        return DateUtil.stampToDate_temp_1() + "_adview_" + appId + "_" + slotId;
    }
}
