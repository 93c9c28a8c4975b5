/*
 * Serializable media entry with a title, path, image path and size string.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class MediaItem implements Serializable{

    public String title;

    public String path;

    public String imgPath;

    public String size;


}
