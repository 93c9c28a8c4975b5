package com.zenravio.navku.activity.editvideo.adapter;

import java.io.File;

/**
 * One draft file in the drafts grid.
 */
public class DarftFileBean {
    public File file;
    public boolean isCheck;
}
