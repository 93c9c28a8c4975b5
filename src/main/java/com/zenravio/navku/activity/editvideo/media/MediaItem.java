package com.zenravio.navku.activity.editvideo.media;

import java.io.File;

/**
 * One file of the made-video grid and whether it is checked.
 */
public class MediaItem {
    public File file;
    public boolean isCheck;
}
