/*
 * Serializable feed entry; multi-type adapters get view type 1 when isJAdview is set and 0
 * otherwise, so ad rows and content rows can share one list.
 */
package com.zenravio.navku.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class FeedItem implements Serializable, MultiItemEntity {
    public String errmsg;
    public String title;
    public String image;
    public String type;
    public String king;
    public String filetime;
    public String path;
    public String filesize;
    public String _time;
    public String videoid;
    public UserInfo user;
    public VideoStats videodef;
    public boolean isFollow;
    public int msgnum;
    public String status;
    public String lable;
    public String share_url;
    public String content;
    public String share_code;

    /**
     * Defaults to false, so entries use view type 0 unless a caller flags them.
     */
    public boolean isJAdview = false;

    @Override
    public int getItemType() {
        return isJAdview ? 1 : 0;
    }
}
