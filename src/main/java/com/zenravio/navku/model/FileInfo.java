/*
 * Serializable file or directory entry with size, time, uri and a check flag.
 */
package com.zenravio.navku.model;

import android.net.Uri;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public String name;
    public String path;
    public String des;
    public long time;
    public long size;
    public boolean isdir;
    public Uri fileUri;
    public String imagepath;
    public boolean isCheck;
}
