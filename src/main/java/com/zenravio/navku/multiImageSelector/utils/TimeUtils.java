/*
 * Turns millisecond timestamps into date strings, taking the time either directly or from a file's
 * last-modified time.
 */
package com.zenravio.navku.multiImageSelector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具类
 */

public class TimeUtils {

    /**
     * 获取时间 format
     *
     * @param time   时间戳
     * @param format 需要的格式
     */
    public static String timeFormat(long time, String format) {
        // A new formatter is built on every call, so no formatter state is shared between callers
        // or threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    public static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A missing file yields this fixed epoch date instead of null.
        return "1970-01-01";
    }
}
