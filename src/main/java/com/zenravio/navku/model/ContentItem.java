/*
 * Wide serializable record of public fields: all are strings except the int mark and the nested
 * UserInfo userinfo. No field has an initializer, so any string left unset stays null and mark
 * stays 0; callers must null-check before use.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class ContentItem implements Serializable {

    public String id;

    public String title;

    public String content;

    public String icon;

    public String imagepath;

    public String image;

    public String imgPath;

    public int mark;

    public String path;

    public String type;

    public String name;

    public String thumbimage;

    public String url;

    public String videopath;

    public String musicpath;

    public String gifpath;

    public String activity;

    public String start;

    public String start_id;

    public String end;

    public String end_id;

    public String options;

    public String points_v2;

    public String points;

    public String image_url;

    public String ip;

    public String ipstr;

    public String time;

    public String openId;

    public String nickname;

    public String sex;

    public String master_path_tag;

    public String body_path_tag;

    public String face_path_tag;

    public String face_2_path_tag;

    public String faceType;

    public String time_size;

    /**
     * Nested author data; like the strings, it stays null unless it is filled in.
     */
    public UserInfo userinfo;




    public String chat;
}
