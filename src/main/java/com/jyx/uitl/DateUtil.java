package com.jyx.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Today as yyyyMMdd, used as the prefix of keys that hold for one day. */
    public static String stampToDate_temp_1() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
