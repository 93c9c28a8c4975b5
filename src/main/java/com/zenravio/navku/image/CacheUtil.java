package com.zenravio.navku.image;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;

/**
 * Clears the app's cached files (downloaded lists, pictures, temporary videos and music).
 */
public class CacheUtil {

    public static void clearCache(Context context) {
        FileUtils.deleteAllInDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            FileUtils.deleteAllInDir(context.getExternalCacheDir());
        }
        Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
    }
}
