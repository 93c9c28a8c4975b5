/*
 * Serializable song entry; duration is a string and size is a long.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class SongInfo implements Serializable {
    public String song;
    public String singer;
    public String duration;
    public String path;
    public long size;
}
