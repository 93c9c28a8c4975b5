/*
 * Serializable wallpaper entry with a nested ResourceInfo list; adapters get view type 1 when
 * isAdView is set and 0 otherwise.
 */
package com.zenravio.navku.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class WallpaperItem implements Serializable, MultiItemEntity {
    public String respath;
    public String userCount;
    public String imgname;
    public int imgNum;
    public String sn_img_path;
    public String creatTime;
    public String loacal_video_path;
    public String musicpath;
    public int resid;
    public int direction;

    public int isFree;
    public int _isTxt;
    public int isPag;

    public List<ResourceInfo> Jres_arr;
    public int id;

    /**
     * Defaults to false, so entries use view type 0 unless a caller flags them.
     */
    public boolean isAdView = false;

    @Override
    public int getItemType() {
        return isAdView ? 1 : 0;
    }
}
