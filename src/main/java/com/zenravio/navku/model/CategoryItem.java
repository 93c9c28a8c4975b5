/*
 * Category entry that holds its wallpapers and reports itemType to multi-type list adapters.
 */
package com.zenravio.navku.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable, MultiItemEntity {
    public String e_name;
    public int id;
    public String name;
    public int type;

    /**
     * Defaults to 0; callers set it to choose the adapter view type.
     */
    public int itemType = 0;
    public List<WallpaperItem> arrData;

    @Override
    public int getItemType() {
        return itemType;
    }
}
