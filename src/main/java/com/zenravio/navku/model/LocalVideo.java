package com.zenravio.navku.model;

import java.io.Serializable;

/**
 * A video on the device: its title, file path, duration in ms and size in bytes.
 */
public class LocalVideo implements Serializable {
    public String title;
    public String path;
    public long duration;
    public long size;
}
