package com.zenravio.navku.image;

/**
 * File names taken from paths and URLs, for display.
 */
public class FileNameUtil {

    /** The last path segment, e.g. "song.mp3" for "http://host/music/song.mp3". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** The last path segment without its extension, e.g. "song" for ".../song.mp3". */
    public static String getName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
