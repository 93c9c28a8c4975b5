/*
 * Serializable video entry with size, time and paths. imgName is not a string: it nests an
 * ItemList of ContentItem.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
        public long size;
        public long time;
        public ItemList imgName;
        public String respath;
        public String imgpath;
        public String title;
        public String videoid;
        public String path;
        public String name;
        public String bigimage;
        public String imagepath;
}
