/*
 * Serializable resource entry with no initializers: ints default to 0, booleans to false and
 * strings to null.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class ResourceInfo implements Serializable {
    public int type;
    public int size;
    public String imgPath;
    public int loaclColor;
    public String color;// 颜色
    public String text;
    public String name;
    public String loacalPath;
    public String loacalCover;
    public int isVideoCover;
    public boolean isVideo;
}
