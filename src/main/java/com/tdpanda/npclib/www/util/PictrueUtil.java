package com.tdpanda.npclib.www.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictrueUtil {

    /** Moves the file into the folder under the name; returns the new path. */
    public static String moveTotherFolders(String srcPath, String name, String folder) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File src = new File(srcPath);
        File dst = new File(dir, name);
        if (src.renameTo(dst)) {
            return dst.getAbsolutePath();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
        src.delete();
        return dst.getAbsolutePath();
    }

    /** Adds the video file to the media store, so the gallery shows it. */
    public static void insertVideo(String path, Context context) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
